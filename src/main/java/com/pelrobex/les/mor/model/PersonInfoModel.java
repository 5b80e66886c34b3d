/*
 * Personal information form and the check that runs on it first.
 */
package com.pelrobex.les.mor.model;

import com.pelrobex.les.mor.R;

/**
 * 个人信息
 */
public class PersonInfoModel {

    public String realName;
    public String cardNo;
    public String gender;
    public String birthday;
    public String province;
    public String city;
    public String district;
    public String smallDistrict;
    public String address;
    public String marital;
    public String fertility;
    public String education;
    public String faith;

    /**
     * 个人信息；0 表示通过，否则为第一个空字段的提示
     */
    public static int checkData(String rName, String cardNum, String gender, String birthday, String province,
            String city, String county, String othercounty, String address, String maritalStatus, String children,
            String education, String faith) {
        // Values pair with messages by position: county gives check_district, othercounty gives
        // check_small_district and children gives check_fertility. With cardNum a single space and
        // faith empty, the blank card number comes first and check_card_no is returned. Reordering
        // either list makes the hints point at the wrong field.
        return FormCheck.firstEmpty(new String[]{rName, cardNum, gender, birthday, province, city, county, othercounty,
                address, maritalStatus, children, education, faith},
                R.string.check_real_name, R.string.check_card_no, R.string.check_gender, R.string.check_birthday,
                R.string.check_province, R.string.check_city, R.string.check_district, R.string.check_small_district,
                R.string.check_address, R.string.check_marital, R.string.check_fertility, R.string.check_education,
                R.string.check_faith);
    }
}
