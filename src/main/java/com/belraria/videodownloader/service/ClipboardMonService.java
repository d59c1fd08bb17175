/*
 * A sticky background service that adds a clipboard listener in onCreate and removes it in
 * onDestroy, setting GlobalSetting.isClipMonServiceRunning to match. Each clipboard change runs
 * checkClipData, which tidies the copied text and applies the filters. A link that passes is saved
 * as PN_AUTO_CHECKED_LAST_URL, and then notifyClipData posts the notification. The user's
 * monitoring switch is checked on every change, not at start.
 */
package com.belraria.videodownloader.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.widget.MyReceiver;

/**
 * Watches the clipboard below Android 10, where a background app may still read it. A newly copied
 * link of a supported site, tested as NewMainActivity.clipboardMonitor tests it, posts notification
 * Constant.NOTIFY_ID_CLIP_DATA; its tap broadcasts MyReceiver.ACTION_NOTIFY_CLIPBOARD_DATA with the
 * link as "url", and MyReceiver cancels the notification by the same id.
 */
public class ClipboardMonService extends Service {

    /**
     * Channel id. On Android 8 and later the channel is registered before each notification, and
     * registering an existing id again does not add a second channel.
     */
    public static final String CHANNEL_ID = "clip_data";

    public ClipboardManager mClipboardManager;

    /**
     * Kept in a field so that onDestroy removes the same listener instance that onCreate added.
     */
    public ClipboardManager.OnPrimaryClipChangedListener mClipChangedListener =
        new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                checkClipData();
            }
        };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(mClipChangedListener);
        GlobalSetting.isClipMonServiceRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed. The restart may
        // pass a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mClipboardManager.removePrimaryClipChangedListener(mClipChangedListener);
        GlobalSetting.isClipMonServiceRunning = false;
        super.onDestroy();
    }

    /**
     * The link is stored as the last checked one before the notification is posted, so the same
     * text is neither posted again nor offered again when the app resumes.
     */
    public void checkClipData() {
        // Read on every change, so turning monitoring off takes effect without stopping the
        // service.
        if (!SpUtils.getIsMonClipboard()) {
            return;
        }
        ClipData clipData = mClipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return;
        }
        // Only the first clip item is examined. Its text is null for a non-text clip and goes
        // through Utility.getSafeString.
        String src = Utility.getSafeString(clipData.getItemAt(0).getText());
        String url = src.replace("\n", "").replace(" ", "+").trim();
        // Links containing URL_YOUTUBE are dropped before any other test.
        if (url.contains(NewMainActivity.URL_YOUTUBE)) {
            return;
        }
        // All four tests must pass: a WEB_URL match, a prefix of "http" (which https also has), a
        // supported site, and a link different from the last one checked.
        if (Patterns.WEB_URL.matcher(url).matches() && url.startsWith("http") && Utility.isSupportUrl(url)
            && !url.equals(DbViewModel.sharedInstance().getParamValue(DbViewModel.PN_AUTO_CHECKED_LAST_URL))) {
            DbViewModel.sharedInstance().updateSystemParam(DbViewModel.PN_AUTO_CHECKED_LAST_URL, url);
            notifyClipData(url);
        }
    }

    private void notifyClipData(String url) {
        Intent intent = new Intent(this, MyReceiver.class);
        intent.setAction(MyReceiver.ACTION_NOTIFY_CLIPBOARD_DATA);
        intent.putExtra("url", url);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so the newest link
        // is the one delivered. FLAG_IMMUTABLE is added from Android 6, the first version that has
        // it.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The notification id also serves as the request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Constant.NOTIFY_ID_CLIP_DATA, intent, flags);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.clip_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.video)
            .setContentTitle(getString(R.string.clip_notify_title))
            .setContentText(url)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true);
        // Posting under one fixed id replaces any earlier clipboard notification instead of adding
        // another.
        notificationManager.notify(Constant.NOTIFY_ID_CLIP_DATA, builder.build());
    }
}
