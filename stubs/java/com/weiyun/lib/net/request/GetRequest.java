/*
 * Replacement of the HTTP library's GET request (com.weiyun.lib), written from its callers: params go in the query.
 */
package com.weiyun.lib.net.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest {

    private final HttpUrl.Builder query = url.newBuilder();

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest params(String key, String value) {
        query.addQueryParameter(key, value);
        return this;
    }

    @Override
    Request.Builder build() {
        return new Request.Builder().url(query.build());
    }
}
