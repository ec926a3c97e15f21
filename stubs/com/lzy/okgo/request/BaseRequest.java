/*
 * Stand-in for OkGo's BaseRequest: gathers the params, then posts them as a form through OkHttp,
 * asynchronously. The callback runs on the main looper: onBefore first, then onSuccess (HTTP 2xx)
 * or onError, then onAfter.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    protected final String url;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest params(String key, int value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest params(String key, long value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    /** The URL, sent to the "api.host" setting's scheme, host and port when it is set. */
    static HttpUrl target(String url) {
        HttpUrl u = HttpUrl.get(url);
        // OkGo reads no such property; it sends each request to its URL as given.
        String host = System.getProperty("api.host");
        if (host == null || host.isEmpty()) {
            return u;
        }
        HttpUrl h = HttpUrl.get(host);
        return u.newBuilder().scheme(h.scheme()).host(h.host()).port(h.port()).build();
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        FormBody.Builder form = new FormBody.Builder();
        for (java.util.Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(target(url)).post(form.build()).build();
        callback.onBefore(this);
        OkGo.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                        callback.onAfter(null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body = response.body() == null ? "" : response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(body, call, response);
                            callback.onAfter(body, null);
                        } else {
                            Exception e = new IOException("HTTP " + response.code());
                            callback.onError(call, response, e);
                            callback.onAfter(null, e);
                        }
                    }
                });
            }
        });
    }
}
