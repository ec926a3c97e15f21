/*
 * Stand-in for the OkGo HTTP client (com.lzy.okgo): only the members the app calls. It hands the
 * work to OkHttp 3. Setting: the system property "api.host" (like http://127.0.0.1:8089) sends
 * every request to that scheme, host and port instead of its URL's own, path and params kept.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }
}
