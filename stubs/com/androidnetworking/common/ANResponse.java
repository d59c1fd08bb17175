// Stand-in for Fast Android Networking's response of a request run at once
// (com.androidnetworking.common.ANResponse): holds the OkHttp response, or null when none came.
package com.androidnetworking.common;

import okhttp3.Response;

public class ANResponse<T> {
    private final Response mOkHttpResponse;

    /**
     * This stub carries only the OkHttp response, unlike the library's class, which also holds a
     * parsed result or an error.
     */
    public ANResponse(Response okHttpResponse) {
        mOkHttpResponse = okHttpResponse;
    }

    public Response getOkHttpResponse() {
        return mOkHttpResponse;
    }
}
