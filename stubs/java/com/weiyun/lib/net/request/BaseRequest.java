/*
 * Replacement of the HTTP library's request (com.weiyun.lib), written from its callers: onBefore at once, the call
 * on OkHttp's threads, then onResponse or onError and onAfter on the main thread.
 */
package com.weiyun.lib.net.request;

import android.os.Handler;
import android.os.Looper;

import com.weiyun.lib.net.HttpManager;
import com.weiyun.lib.net.callback.AbsCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {

    protected final HttpUrl url;

    BaseRequest(String url) {
        this.url = HttpManager.url(url);
    }

    abstract Request.Builder build();

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = build();
        for (Map.Entry<String, String> header : HttpManager.getInstance().getCommonHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        HttpManager.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> {
                    callback.onError(false, call, null, e);
                    callback.onAfter(false, null, call, null, e);
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    final T t = callback.convertResponse(response);
                    main.post(() -> {
                        callback.onResponse(true, t, call.request(), response);
                        callback.onAfter(true, t, call, response, null);
                    });
                } catch (final Exception e) {
                    main.post(() -> {
                        callback.onError(false, call, response, e);
                        callback.onAfter(false, null, call, response, e);
                    });
                }
            }
        });
    }
}
