/*
 * Saved ID card record: two uploaded image URLs, front and face.
 */
package com.pelrobex.les.mor.model;

/**
 * 身份证信息
 */
public class IdCardModel {

    public String frontUrl;
    public String faceUrl;
}
