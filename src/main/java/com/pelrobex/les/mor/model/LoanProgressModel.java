/*
 * The account's latest order: id, product, period and status text such as reviewing.
 */
package com.pelrobex.les.mor.model;

/**
 * 贷款流程：最新订单
 */
public class LoanProgressModel {

    public String orderId;
    public int product;
    public int period;
    public String status;
}
