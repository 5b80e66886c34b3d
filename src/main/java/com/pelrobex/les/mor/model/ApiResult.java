/*
 * Common reply envelope that ApiCallback reads before it converts data.
 */
package com.pelrobex.les.mor.model;

/**
 * 接口响应：code 为 "0" 表示成功
 */
public class ApiResult {

    /**
     * Compared as the text "0" to mean success.
     */
    private String code;
    private String msg;
    /**
     * Untyped; ApiCallback turns it back into JSON to build the requested model.
     */
    private Object data;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public Object getData() { return data; }

    public void setData(Object data) { this.data = data; }
}
