/*
 * Reply to a loan application, carrying the new order's id.
 */
package com.pelrobex.les.mor.model;

/**
 * 申请结果
 */
public class LoanApplyModel {

    public String orderId;
}
