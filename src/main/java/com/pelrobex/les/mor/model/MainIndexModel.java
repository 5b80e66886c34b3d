/*
 * Home page data: products, each with an amount and its allowed periods, and the latest order.
 */
package com.pelrobex.les.mor.model;

import java.util.List;

/**
 * 首页：产品和最新订单
 */
public class MainIndexModel {

    public List<Product> products;
    public LoanProgressModel order;

    public static class Product {

        public int id;
        public int amount;
        public List<Integer> periods;
    }
}
