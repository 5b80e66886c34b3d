/*
 * Steps a screen sees around each request: before, success, failure, after.
 */
package com.pelrobex.les.mor.base;

/**
 * 页面回调
 */
public interface BaseView {

    void loadBefore(int type);

    void loadSuccess(Object obj);

    void loadFailed(String msg);

    void loadAfter();
}
