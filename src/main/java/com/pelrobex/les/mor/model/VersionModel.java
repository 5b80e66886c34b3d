/*
 * Version check reply: the latest version and whether to update.
 */
package com.pelrobex.les.mor.model;

/**
 * 版本信息
 */
public class VersionModel {

    public String version;
    public boolean update;
}
