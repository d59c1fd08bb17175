package com.belraria.videodownloader;

import android.preference.PreferenceManager;

import com.belraria.videodownloader.utils.SpUtils;

/**
 * The tests' application (robolectric.properties): the real MyApplication, with the app backend's
 * address setting pointed at this machine, where nothing answers unless a test starts a server.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(SpUtils.KEY_SERVER_URL, "http://127.0.0.1:9/").commit();
        super.onCreate();
    }
}
