package com.belraria.videodownloader.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belraria.videodownloader.MyApplication;

public class FirebaseUtils {
    /**
     * Uses the application context, so it can be called without an Activity.
     */
    public static void logEvent(String paramName) {
        logEvent(MyApplication.getContext(), paramName);
    }

    public static void logEvent(Context context, String paramName) {
        logEvent(context, paramName, null);
    }

    public static void logEvent(Context context, String paramName, Bundle bundle) {
        Log.i("FIREBASE", "ParamKey:" + paramName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(paramName, bundle);
        // Only this event name also sets the resolve-fail flag through SpUtils.
        if ("ERROR_RESOLVE_FAILED".equals(paramName) || "ERROR_RESOLVE_FAILED".equals(paramName)) {
            SpUtils.setTriggerResolveFail();
        }
    }
}
