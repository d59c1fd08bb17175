// Stand-in for Fast Android Networking's entry point (com.androidnetworking.AndroidNetworking): the app
// only initialises it, which makes the OkHttp client every request shares.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.internal.InternalNetworking;

public class AndroidNetworking {
    /**
     * This stub only builds the shared client, unlike the library, which also sets up its request
     * queue and image loader.
     */
    public static void initialize(Context context) {
        InternalNetworking.setClientWithCache(context.getApplicationContext());
    }
}
