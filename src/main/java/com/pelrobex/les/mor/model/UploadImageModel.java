/*
 * Upload reply holding the URL where the server keeps the image.
 */
package com.pelrobex.les.mor.model;

/**
 * 上传的图片
 */
public class UploadImageModel {

    public String url;
}
