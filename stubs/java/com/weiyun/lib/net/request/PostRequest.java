/*
 * Replacement of the HTTP library's POST request (com.weiyun.lib), written from its callers: a JSON body, or a
 * multipart body of the files given; a post with nothing set sends an empty body.
 */
package com.weiyun.lib.net.request;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest {

    private String json = "";
    private MultipartBody.Builder multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest postJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest params(String key, File file) {
        if (multipart == null) {
            multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
        multipart.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file));
        return this;
    }

    @Override
    Request.Builder build() {
        RequestBody body = multipart != null ? multipart.build()
                : RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        return new Request.Builder().url(url).post(body);
    }
}
