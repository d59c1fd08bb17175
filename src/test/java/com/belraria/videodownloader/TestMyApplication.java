/*
 * Application subclass for Robolectric runs. onCreate first commits a loopback server address to
 * the default preferences and clears what xUtils kept from the previous test's application, then
 * runs the real startup. Both service-start overrides go through startDownloaderService before
 * Robolectric records the start. When the intent names FileDownloader's shared service, that
 * service is built and started on the main looper.
 */
package com.belraria.videodownloader;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belraria.videodownloader.utils.SpUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.DbManagerImpl;
import org.xutils.x;

/**
 * The tests' application (robolectric.properties): the real MyApplication, with the app backend's
 * address setting pointed at this machine, where nothing answers unless a test starts a server.
 * Robolectric only records a started service; FileDownloader's service (run in the app's process,
 * assets/filedownloader.properties) is created and started here, as the system would.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // Committed synchronously before super.onCreate, so anything read during startup already
        // sees this address.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(SpUtils.KEY_SERVER_URL, "http://127.0.0.1:9/").commit();
        // Must come before super.onCreate, so that the startup that follows finds no earlier
        // application in xUtils.
        forgetEarlierApplication();
        // disableAvoidDropFrame is called after the real startup has run.
        super.onCreate();
        // FileDownloader's callbacks each come as a message of their own, with no delay: its
        // batches outlive a test, and Robolectric drops the main looper's messages between tests
        FileDownloader.disableAvoidDropFrame();
    }

    @Override
    public ComponentName startService(Intent service) {
        // The service is posted rather than built here, so startService returns first and the
        // service starts when the test idles the main looper.
        startDownloaderService(service);
        return super.startService(service);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        startDownloaderService(service);
        return super.startForegroundService(service);
    }

    private void startDownloaderService(Intent service) {
        Class<FileDownloadService.SharedMainProcessService> type = FileDownloadService.SharedMainProcessService.class;
        // An intent with no component, or naming any other service, is only recorded.
        if (service.getComponent() != null && type.getName().equals(service.getComponent().getClassName())) {
            // startCommand(0, 1) passes no flags and start id 1.
            new Handler(Looper.getMainLooper()).post(() -> Robolectric.buildService(type, service).create().startCommand(0, 1));
        }
    }

    /**
     * Each test runs in a new application with its own files, as a new process would, but xUtils
     * keeps the first application and the databases it opened in statics of this one JVM. They are
     * closed and let go here, so that x.Ext.init takes this application and x.getDb opens its files.
     */
    private static void forgetEarlierApplication() {
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            // The field is static, so it is set with a null target.
            app.set(null, null);
            Field daoMap = DbManagerImpl.class.getDeclaredField("DAO_MAP");
            daoMap.setAccessible(true);
            // The values are copied into a list first, so the loop does not walk the live map
            // while each close runs.
            for (Object db : new ArrayList<>(((Map<?, ?>) daoMap.get(null)).values())) {
                ((DbManager) db).close();
            }
        } catch (Exception e) {
            // A reflection failure stops the application start rather than letting the test run on
            // the earlier application's databases.
            throw new IllegalStateException(e);
        }
    }
}
