/*
 * Login reply; its token matches the one saved under the token preference.
 */
package com.pelrobex.les.mor.model;

/**
 * AccountKit 登录结果
 */
public class AkLoginModel {

    private String token;

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }
}
