/*
 * Checks ProfileApi for a logged-in account. Each form is posted and read back, and each check
 * refuses empty or bad fields before any request. Uploaded images feed the ID card, the face check
 * and the certificate. The form arrays are instance fields, so edits made in one test do not reach
 * another.
 */
package com.pelrobex.les.mor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrobex.les.mor.api.ProfileApi;
import com.pelrobex.les.mor.model.ApiResult;
import com.pelrobex.les.mor.model.FaceVerifyModel;
import com.pelrobex.les.mor.model.IdCardModel;
import com.pelrobex.les.mor.model.LoanApplyModel;

import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.List;

public class ProfileApiTest extends AppCase {

    private ProfileApi api;
    /**
     * Values in the parameter order of profilePersonInfo and PersonInfoModel.checkData.
     */
    private final String[] person = {"Ana", "3201", "Female", "1990-01-02", "Jawa Barat", "Bandung", "Coblong", "Dago",
            "Jl. Dago 1", "Single", "0", "Bachelor", "Islam"};
    /**
     * In profileWork order; the last value is the certificate URL.
     */
    private final String[] work = {"Employee", "PT Maju", "0221234", "Jl. Asia 2", "3", "5000000", "25", "Jawa Barat",
            "Bandung", "Coblong", "Dago", "http://x/cert"};
    /**
     * In profileContact order: household fields, three contacts, then the four place fields.
     */
    private final String[] contact = {"4", "0227654", "Jl. Dago 1", "Budi", "Parent", "0811", "Citra", "Sibling",
            "0812", "Dewi", "Friend", "0813", "Jawa Barat", "Bandung", "Coblong", "Dago"};

    @Before
    public void logIn() throws Exception {
        login("0812");
        api = new ProfileApi(app, app);
    }

    /**
     * Spreads the array into the positional arguments.
     */
    private void postPerson(String[] f) {
        api.profilePersonInfo(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12]);
    }

    private void postWork(String[] f) {
        api.profileWork(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11]);
    }

    private void postContact(String[] f) {
        api.profileContact(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13],
                f[14], f[15]);
    }

    /** The saved form holds every value posted and nothing else. */
    private void assertSaved(Runnable post, Runnable get, String... values) throws Exception {
        // Only the last record must be the reply; the first may be a before record.
        List<Object> posted = call(post);
        assertTrue(posted.get(posted.size() - 1) instanceof ApiResult);
        JSONObject saved = (JSONObject) JSON.toJSON(call(get).get(0));
        // Compared as sets, so field order and repeated values don't matter, but a missing or
        // extra value fails.
        assertEquals(new HashSet<>(asList(values)), new HashSet<>(saved.values()));
    }

    private void assertFails(Runnable post, int message) throws Exception {
        // The record must be exactly the failure: no before, no after and no success.
        assertEquals(asList("failed " + app.getString(message)), call(post));
    }

    @Test
    public void personInfoIsSavedAndReadBack() throws Exception {
        assertSaved(() -> postPerson(person), api::getPersonInfo, person);
    }

    @Test
    public void workInfoIsSavedAndReadBack() throws Exception {
        assertSaved(() -> postWork(work), api::getWorkInfo, work);
    }

    @Test
    public void contactsAreSavedAndReadBack() throws Exception {
        assertSaved(() -> postContact(contact), api::getContact, contact);
    }

    @Test
    public void bankCardIsSavedAfterLoadBefore() throws Exception {
        assertSaved(() -> api.profileBank("BCA", "0123456789"), api::getBankInfo, "BCA", "0123456789");
        // The bank post starts with loadBefore(1).
        assertEquals("before 1", call(() -> api.profileBank("BCA", "0123456789")).get(0));
    }

    @Test
    public void firstEmptyOrBlankFieldFailsWithItsMessageAndNothingIsSent() throws Exception {
        // A space counts as blank; faith is empty too, but the card number comes first.
        person[1] = " ";
        person[12] = "";
        assertFails(() -> postPerson(person), R.string.check_card_no);
        // null counts as empty, and payday comes before the certificate URL.
        work[6] = null;
        work[11] = "";
        assertFails(() -> postWork(work), R.string.check_payday);
        // The second contact's relation comes before the last place field.
        contact[7] = "";
        contact[15] = "";
        assertFails(() -> postContact(contact), R.string.check_contact_two_relation);
        // An empty name is reported before the digit check runs.
        assertFails(() -> api.profileBank("", "12a"), R.string.check_bank_name);
        // Filled in, but not all digits.
        assertFails(() -> api.profileBank("BCA", "12a4"), R.string.check_bank_number_digits);
        // None of the refused forms reached the server.
        assertEquals(0, lender.hits("/profile/person_info") + lender.hits("/profile/work")
                + lender.hits("/profile/contact") + lender.hits("/profile/bank"));
    }

    @Test
    public void uploadedImageGetsItsUrl() throws Exception {
        // The returned URL lies under the lender's images path.
        assertTrue(upload().startsWith(lender.url() + "/images/"));
    }

    @Test
    public void idCardSavesUploadedUrlsOnly() throws Exception {
        String front = upload();
        String face = upload();
        // A URL that no upload returned is refused with no view call.
        assertTrue(call(() -> api.profileIdcard(front, lender.url() + "/images/99")).isEmpty());
        // Two uploaded URLs are accepted and read back in order.
        assertTrue(call(() -> api.profileIdcard(front, face)).get(0) instanceof ApiResult);
        IdCardModel card = (IdCardModel) call(api::getIdCard).get(0);
        assertEquals(asList(front, face), asList(card.frontUrl, card.faceUrl));
    }

    @Test
    public void faceVerifyPassesForUploadedImage() throws Exception {
        String url = upload();
        assertTrue(((FaceVerifyModel) call(() -> api.stFaceVerify(url)).get(0)).passed);
    }

    @Test
    public void applyLoanResetsPreferencesThenAfter() throws Exception {
        prefs().edit().putBoolean("is_modify_data", true).putInt("apply_source", 2).commit();
        // Applying here gives the order, then after, and resets both preferences.
        List<Object> calls = call(() -> api.applyLoan(2, 30));
        assertTrue(calls.get(0) instanceof LoanApplyModel);
        assertEquals("after", calls.get(1));
        assertFalse(prefs().getBoolean("is_modify_data", true));
        assertEquals(0, prefs().getInt("apply_source", -1));
    }

    @Test
    public void certificateIsSavedOnLatestOrderOnly() throws Exception {
        String url = upload();
        // With no order yet the certificate is refused; after applying it is accepted.
        assertTrue(call(() -> api.submitCertificate(url, "paid")).isEmpty());
        call(() -> api.applyLoan(1, 7));
        assertTrue(call(() -> api.submitCertificate(url, "paid")).get(0) instanceof ApiResult);
    }
}
