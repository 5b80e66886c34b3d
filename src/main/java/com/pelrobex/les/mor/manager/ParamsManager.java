/*
 * Builds a request's JSON parameter text, and every set starts with platform=android.
 */
package com.pelrobex.les.mor.manager;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求参数：每组参数都带上基础参数
 */
public class ParamsManager {

    private JSONObject params = new JSONObject();

    /**
     * Each call makes a new instance, so one set's keys never reach another.
     */
    public static ParamsManager getParams() {
        return new ParamsManager().setParams("platform", "android");
    }

    public ParamsManager setParams(String key, Object value) {
        // A repeated key keeps only its last value, since put overwrites.
        params.put(key, value);
        return this;
    }

    public String build() {
        return params.toJSONString();
    }
}
