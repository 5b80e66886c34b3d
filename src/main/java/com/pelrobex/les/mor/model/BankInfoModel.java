/*
 * Bank card form data, with the check it must pass first.
 */
package com.pelrobex.les.mor.model;

import com.pelrobex.les.mor.R;

/**
 * 银行卡
 */
public class BankInfoModel {

    public String bankName;
    public String bankNumber;

    /**
     * 银行卡；0 表示通过，否则为第一个问题的提示，卡号只能是数字
     */
    public static int checkData(String bankName, String bankNum) {
        int empty = FormCheck.firstEmpty(new String[]{bankName, bankNum},
                R.string.check_bank_name, R.string.check_bank_number);
        if (empty != 0) {
            return empty;
        }
        // Reached only when both fields are filled, so bankNum is non-null; "0123" passes with its
        // leading zero kept, while "12a4" fails.
        return bankNum.matches("\\d+") ? 0 : R.string.check_bank_number_digits;
    }
}
