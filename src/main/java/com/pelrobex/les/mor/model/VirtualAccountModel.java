/*
 * Virtual payment account as the server returns it when pulled.
 */
package com.pelrobex.les.mor.model;

/**
 * 虚拟账户
 */
public class VirtualAccountModel {

    public String accountNo;
    public String payType;
    public String bankType;
    public String amount;
}
