/*
 * Emergency contact form: a household's fields, three contacts and four place fields, plus a check
 * that refuses the first empty one.
 */
package com.pelrobex.les.mor.model;

import com.pelrobex.les.mor.R;

/**
 * 紧急联系人
 */
public class ContactModel {

    public String familiesNumber;
    public String homePhone;
    public String homeAddress;
    public String contactOneName;
    public String contactOneRelation;
    public String contactOnePhone;
    public String contactTwoName;
    public String contactTwoRelation;
    public String contactTwoPhone;
    public String contactThreeName;
    public String contactThreeRelation;
    public String contactThreePhone;
    public String province;
    public String city;
    public String district;
    public String smallDistrict;

    /**
     * 紧急联系人；0 表示通过，否则为第一个空字段的提示
     */
    public static int checkData(String familyNum, String familyTel, String familyAddress, String frd1Name,
            String frd1Re, String frd1Phone, String frd2Name, String frd2Re, String frd2Phone, String frd3Name,
            String frd3Re, String frd3Phone, String province, String city, String county, String otherCounty) {
        // Values and messages pair by position, so reordering either list points the hints at the
        // wrong field. county maps to check_district and otherCounty to check_small_district. If
        // frd2Re and otherCounty are both empty, the result is check_contact_two_relation, because
        // the earlier field wins. Text made only of spaces fails the same way as empty text.
        return FormCheck.firstEmpty(new String[]{familyNum, familyTel, familyAddress, frd1Name, frd1Re, frd1Phone,
                frd2Name, frd2Re, frd2Phone, frd3Name, frd3Re, frd3Phone, province, city, county, otherCounty},
                R.string.check_families_number, R.string.check_home_phone, R.string.check_home_address,
                R.string.check_contact_one_name, R.string.check_contact_one_relation, R.string.check_contact_one_phone,
                R.string.check_contact_two_name, R.string.check_contact_two_relation, R.string.check_contact_two_phone,
                R.string.check_contact_three_name, R.string.check_contact_three_relation,
                R.string.check_contact_three_phone, R.string.check_province, R.string.check_city,
                R.string.check_district, R.string.check_small_district);
    }
}
