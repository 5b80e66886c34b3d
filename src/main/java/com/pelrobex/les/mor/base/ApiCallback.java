/*
 * Turns an HTTP reply into the requested model. The body is decrypted when possible and parsed as
 * an ApiResult, and only code "0" yields a value. Any other reply yields null and keeps its
 * message. The callback can show a progress dialog before the request, then dismiss it afterwards
 * and toast the kept message.
 */
package com.pelrobex.les.mor.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelrobex.les.mor.model.ApiResult;
import com.weiyun.lib.net.callback.AbsCallback;
import com.weiyun.lib.net.request.BaseRequest;
import com.weiyun.lib.utils.CryptoUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 接口回调：解密响应，code 为 "0" 时给出 ApiResult 或其 data，否则给出 null
 */
public abstract class ApiCallback<T> extends AbsCallback<T> {

    private Context context;
    private Class<T> clazz;
    private boolean isShow;
    private ProgressDialog dialog;
    private String msg;

    public ApiCallback(Class<T> clazz) {
        this(null, clazz, false);
    }

    /**
     * The dialog and the toast both need a context; the one-argument constructor passes null and
     * false, so it shows neither.
     */
    public ApiCallback(Context context, Class<T> clazz, boolean isShow) {
        this.context = context;
        this.clazz = clazz;
        this.isShow = isShow;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (isShow) {
            dialog = ProgressDialog.show(context, null, null);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(Response response) throws Exception {
        String data = response.body().string();
        try {
            // If decrypt throws, the assignment never happens and data keeps the raw body text.
            data = CryptoUtils.decrypt(data);
        } catch (Exception e) {
            // 不是加密文本，按原文处理
        }
        ApiResult result = JSON.parseObject(data, ApiResult.class);
        if (result != null && "0".equals(result.getCode())) {
            // Other classes go through a JSON round trip of data: data
            // {"version":"1.1","update":true} with VersionModel gives that model.
            return clazz == ApiResult.class ? (T) result : JSON.parseObject(JSON.toJSONString(result.getData()), clazz);
        }
        // A reply with code "1" and msg "x" leaves "x" here for onAfter to toast; if parsing gave
        // null, msg is null and nothing is toasted.
        msg = result == null ? null : result.getMsg();
        return null;
    }

    @Override
    public void onAfter(boolean success, T t, Call call, Response response, Exception e) {
        super.onAfter(success, t, call, response, e);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
