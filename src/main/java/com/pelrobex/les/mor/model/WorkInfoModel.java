/*
 * Work information form, including a certificate image URL, and its check.
 */
package com.pelrobex.les.mor.model;

import com.pelrobex.les.mor.R;

/**
 * 工作信息
 */
public class WorkInfoModel {

    public String identity;
    public String companyName;
    public String companyTel;
    public String companyAddress;
    public String entryTime;
    public String monthIncome;
    public String payday;
    public String province;
    public String city;
    public String district;
    public String smallDistrict;
    public String certificateUrl;

    /**
     * 工作信息；0 表示通过，否则为第一个空字段的提示
     */
    public static int checkData(String job, String workName, String workPhone, String workAddress, String workYears,
            String money, String payTime, String province, String city, String county, String otherCounty,
            String imgurl) {
        // Values pair with messages by position: job gives check_identity, workYears gives
        // check_entry_time, payTime gives check_payday and imgurl gives check_certificate_url.
        // With payTime null and imgurl empty the result is check_payday, the earlier field; null
        // counts as empty just like blank text.
        return FormCheck.firstEmpty(new String[]{job, workName, workPhone, workAddress, workYears, money, payTime,
                province, city, county, otherCounty, imgurl},
                R.string.check_identity, R.string.check_company_name, R.string.check_company_tel,
                R.string.check_company_address, R.string.check_entry_time, R.string.check_month_income,
                R.string.check_payday, R.string.check_province, R.string.check_city, R.string.check_district,
                R.string.check_small_district, R.string.check_certificate_url);
    }
}
