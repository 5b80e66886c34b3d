/*
 * Face verification reply; passed is its only outcome field.
 */
package com.pelrobex.les.mor.model;

/**
 * 人脸验证结果
 */
public class FaceVerifyModel {

    public boolean passed;
}
