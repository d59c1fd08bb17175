/*
 * Keeps LockScreenReceiver registered for as long as the service lives. onCreate registers it for
 * screen-off and battery changes, onStartCommand moves the service to the foreground from Android
 * 8, and onDestroy unregisters it. START_STICKY asks the system to recreate the service after it
 * is killed.
 */
package com.belraria.videodownloader.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.widget.LockScreenReceiver;

/**
 * Keeps LockScreenReceiver registered while the app runs: screen-off and battery changes reach only
 * receivers registered at run time. From Android 8 it runs in the foreground, so it is not stopped
 * once the app goes to the background, which is when the lock screen is shown.
 */
public class LockScreenService extends Service {

    public static final String CHANNEL_ID = "lock_screen";

    public LockScreenReceiver mLockScreenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLockScreenReceiver = new LockScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Not exported, so only system broadcasts such as these reach it. Battery-changed is
        // sticky, so its last value is delivered at once on registration.
        ContextCompat.registerReceiver(this, mLockScreenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.lock_channel), NotificationManager.IMPORTANCE_MIN));
            // The channel is created just before startForeground, which needs a notification on an
            // existing channel; minimum importance keeps it quiet.
            startForeground(Constant.FOREGROUND_SERVER_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.video)
                .setContentTitle(getString(R.string.lock_channel))
                .build());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(mLockScreenReceiver);
        super.onDestroy();
    }
}
