package com.pelrobex.les.mor.base;

/**
 * 请求基类
 */
public abstract class BasePresenter<V extends BaseView> {
}
