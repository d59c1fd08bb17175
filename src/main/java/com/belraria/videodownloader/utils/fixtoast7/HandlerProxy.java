/*
 * Wraps a toast's internal handler by reflection. hookToast reads Toast.mTN, then its mHandler,
 * and replaces that handler with a HandlerProxy on the same looper. The proxy's handleMessage
 * forwards every message to the original handler and swallows only
 * WindowManager.BadTokenException. hookToast has to be applied to each toast before it is shown.
 */
package com.belraria.videodownloader.utils.fixtoast7;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * On Android 7.1 (API 25) a toast shown after its window token is gone makes the toast's own
 * handler throw WindowManager.BadTokenException, which crashes the app. hookToast puts this proxy
 * in front of that handler so the exception is only logged. Other versions are left alone.
 */
public class HandlerProxy extends Handler {
    private final Handler mImpl;

    private HandlerProxy(Handler impl) {
        // Uses the wrapped handler's looper, so messages are still processed on the thread the
        // toast uses.
        super(impl.getLooper());
        mImpl = impl;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Only BadTokenException is caught; any other exception still propagates as before.
            mImpl.handleMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public static void hookToast(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field fieldTN = Toast.class.getDeclaredField("mTN");
            fieldTN.setAccessible(true);
            Object tn = fieldTN.get(toast);
            Field fieldHandler = tn.getClass().getDeclaredField("mHandler");
            fieldHandler.setAccessible(true);
            fieldHandler.set(tn, new HandlerProxy((Handler) fieldHandler.get(tn)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
