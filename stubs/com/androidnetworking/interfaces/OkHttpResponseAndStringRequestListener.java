// Stand-in for Fast Android Networking's listener for the OkHttp response together with its text
// (com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

public interface OkHttpResponseAndStringRequestListener {
    void onResponse(Response okHttpResponse, String response);

    void onError(ANError anError);
}
