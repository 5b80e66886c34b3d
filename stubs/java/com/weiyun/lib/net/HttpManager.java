/*
 * Replacement of the HTTP library's entry point (com.weiyun.lib, which no registry serves), written from its callers;
 * OkHttp does the work. The setting api.base.url sends every request to its scheme, host and port instead.
 */
package com.weiyun.lib.net;

import com.weiyun.lib.net.model.HttpHeaders;
import com.weiyun.lib.net.request.GetRequest;
import com.weiyun.lib.net.request.PostRequest;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();
    private final OkHttpClient client = new OkHttpClient();
    private final HttpHeaders commonHeaders = new HttpHeaders();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }

    public void addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static HttpUrl url(String url) {
        HttpUrl target = HttpUrl.get(url);
        String base = System.getProperty("api.base.url");
        if (base == null) {
            return target;
        }
        HttpUrl to = HttpUrl.get(base);
        return target.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
