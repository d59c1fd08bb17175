/*
 * Decides whether a URL belongs to a listed ad host. init reads the "hosts" asset on a background
 * thread into the shared AD_HOSTS set, one entry per line, and isAd then takes the URL's host and
 * checks it and each of its parent domains against that set. Lookups made before loading ends see
 * only the lines added so far.
 */
package com.belraria.videodownloader.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdBlockerUtils {

    /**
     * Synchronized because the loader thread adds to it while other threads may call isAdHost at
     * the same time.
     */
    public final static Set<String> AD_HOSTS = Collections.synchronizedSet(new HashSet<>());
    public static final String AD_HOSTS_FILE = "hosts";

    public static void init(Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    loadFromAssets(context);
                } catch (IOException e) {

                }
                return null;
            }
        }.execute();
    }

    public static String getHost(String url) throws MalformedURLException {
        URL uri = new URL(url);
        return uri.getHost();
    }

    /**
     * Load ad hosts from assets
     */
    @WorkerThread
    public static void loadFromAssets(Context context) throws IOException {
        InputStream stream = context.getAssets().open(AD_HOSTS_FILE);

        InputStreamReader streamReader = new InputStreamReader(stream);
        BufferedReader bufferedReader = new BufferedReader(streamReader);

        String line;
        // Lines are stored exactly as read, without trimming, so an entry matches only a host
        // spelled identically.
        while ((line = bufferedReader.readLine()) != null) {
            AD_HOSTS.add(line);
        }

        bufferedReader.close();
        streamReader.close();
        stream.close();
    }

    public static boolean isAdHost(String host) {

        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Checks the whole host, then drops its first label and recurses: for "ads.example.com"
        // with "example.com" listed, "ads.example.com" misses and "example.com" hits. A host with
        // no dot returns false even if listed, so the walk stops before the last label.
        int index = host.indexOf(".");
        return index >= 0 && (AD_HOSTS.contains(host) || index + 1 < host.length() && isAdHost(host.substring(index + 1)));
    }

    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    public static boolean isAd(String url) {
        boolean isAd;
        try {
            isAd = isAdHost(getHost(url));
        } catch (MalformedURLException e) {
            isAd = false;
            Log.d("AmniX", e.toString());
        }
        return isAd;
    }
}
