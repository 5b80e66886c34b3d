/*
 * Replacement of the HTTP library's callback base (com.weiyun.lib), written from its callers.
 */
package com.weiyun.lib.net.callback;

import com.weiyun.lib.net.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Runs off the main thread: turns the reply into T. */
    public abstract T convertResponse(Response response) throws Exception;

    public abstract void onResponse(boolean success, T t, Request request, Response response);

    public void onError(boolean success, Call call, Response response, Exception e) {
    }

    public void onAfter(boolean success, T t, Call call, Response response, Exception e) {
    }
}
