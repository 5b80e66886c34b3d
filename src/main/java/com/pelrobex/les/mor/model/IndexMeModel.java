/*
 * Names of the profile sections the account has saved, for example bank.
 */
package com.pelrobex.les.mor.model;

import java.util.List;

/**
 * 我的：已保存的资料
 */
public class IndexMeModel {

    public List<String> profiles;
}
