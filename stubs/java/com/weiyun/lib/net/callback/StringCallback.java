/*
 * Replacement of the HTTP library's text callback (com.weiyun.lib), written from its callers: T is the body text.
 */
package com.weiyun.lib.net.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response) throws Exception {
        return response.body().string();
    }
}
