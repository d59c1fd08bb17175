/*
 * Sends named analytics events to Firebase Analytics and echoes each name to Logcat; the shorter
 * overloads fill in the application context and a null parameter bundle.
 */
package com.belraria.videodownloader.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belraria.videodownloader.MyApplication;

public class FirebaseUtils {
    public static void logEvent(String eventName) {
        logEvent(MyApplication.getContext(), eventName);
    }

    public static void logEvent(Context context, String eventName) {
        logEvent(context, eventName, null);
    }

    public static void logEvent(Context context, String eventName, Bundle bundle) {
        Log.i("FIREBASE", "ParamKey:" + eventName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(eventName, bundle);
        // A resolve-failure event also records a flag through SpUtils, so any caller logging it
        // gets that side effect.
        if ("ERROR_RESOLVE_FAILED".equals(eventName)) {
            SpUtils.setTriggerResolveFail();
        }
    }
}
