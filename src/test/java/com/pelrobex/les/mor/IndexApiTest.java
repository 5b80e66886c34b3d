/*
 * Checks IndexApi through the running app against the local lender. It covers the startup output,
 * activation, login and token, version and config, the home page, the profile list, applying,
 * cancelling and progress. Each test reads the view calls, preferences, toasts and server hit
 * counts that a request leaves behind.
 */
package com.pelrobex.les.mor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrobex.les.mor.api.IndexApi;
import com.pelrobex.les.mor.api.ProfileApi;
import com.pelrobex.les.mor.model.AkLoginModel;
import com.pelrobex.les.mor.model.ApiResult;
import com.pelrobex.les.mor.model.IndexMeModel;
import com.pelrobex.les.mor.model.LoanApplyModel;
import com.pelrobex.les.mor.model.LoanProgressModel;
import com.pelrobex.les.mor.model.MainIndexModel;
import com.pelrobex.les.mor.model.VersionModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class IndexApiTest extends AppCase {

    private IndexApi api() {
        return new IndexApi(app, app);
    }

    /**
     * Applies for a loan and returns the new order id; the first record must be the
     * LoanApplyModel.
     */
    private String apply(int product, int period) throws Exception {
        return ((LoanApplyModel) call(() -> api().applyLoan(product, period)).get(0)).orderId;
    }

    @Test
    public void startShowsVersionAndHomePageAndStoresConfig() {
        ViewGroup content = app.findViewById(android.R.id.content);
        String screen = ((TextView) content.getChildAt(0)).getText().toString();
        // The expected text follows the key order the JSON serializer writes, so it breaks if that
        // order changes.
        assertTrue(screen, screen.contains("VersionModel {\"update\":true,\"version\":\"1.1\"}"));
        assertTrue(screen, screen.contains("MainIndexModel {\"products\":[{\"amount\":1000000,\"id\":1"));
        // Startup's getConfigData stored the version name it was given.
        assertEquals("1.0", prefs().getString("config_version", null));
    }

    @Test
    public void activeDevicePostsOnceAndRefusalLeavesFlagFalse() throws Exception {
        // Startup already activated the device, so the flag is set. A second activeDevice does not
        // post again, and the hit count stays at one.
        assertTrue(prefs().getBoolean("is_upload_activation", false));
        call(() -> api().activeDevice());
        assertEquals(1, lender.hits("/up/new_activation"));

        // With the flag cleared and no device id, the request is sent but refused, and the flag
        // stays false.
        prefs().edit().clear().commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        call(() -> api().activeDevice());
        assertEquals(2, lender.hits("/up/new_activation"));
        assertFalse(prefs().getBoolean("is_upload_activation", false));
    }

    @Test
    public void loginSavesTokenThatLaterRequestsCarry() throws Exception {
        // An empty code is refused: no token and no view call, only the server's message shown as
        // a toast by ApiCallback.
        assertNull(login(""));
        assertTrue(app.calls.isEmpty());
        assertEquals("code is required", ShadowToast.getTextOfLatestToast());

        String token = login("0812");
        // app.calls still holds the login's record, since nothing ran after it.
        assertEquals(token, ((AkLoginModel) app.calls.get(0)).getToken());
        // A fresh account has saved no profile sections.
        assertEquals(asList(), ((IndexMeModel) call(() -> api().IndexMe()).get(0)).profiles);
    }

    @Test
    public void checkVersionReportsUpdate() throws Exception {
        VersionModel version = (VersionModel) call(() -> api().checkVersion()).get(0);
        assertTrue(version.update);
    }

    @Test
    public void configSectionsAreStoredAsJsonText() throws Exception {
        // A newer version overwrites config_version, and each section is stored as JSON text, for
        // example the gender list in user_info.
        call(() -> api().getConfigData("2.0"));
        assertEquals("2.0", prefs().getString("config_version", null));
        assertEquals(asList("Male", "Female"), JSON.parseObject(prefs().getString("user_info", null)).get("gender"));
        for (String key : new String[]{"work", "contact", "bank", "pay_bank"}) {
            assertTrue(key, JSON.parse(prefs().getString(key, null)) != null);
        }
    }

    @Test
    public void homePageShowsLatestOrderThenAfter() throws Exception {
        login("0812");
        apply(1, 7);
        // getIndex(false) makes no loadBefore call, so the home page is the first record and after
        // is the second.
        List<Object> calls = call(() -> api().getIndex(false));
        assertEquals("reviewing", ((MainIndexModel) calls.get(0)).order.status);
        assertEquals("after", calls.get(1));
    }

    @Test
    public void indexMeNamesSavedSections() throws Exception {
        login("0812");
        call(() -> new ProfileApi(app, app).profileBank("BCA", "0123"));
        // Saving the bank card adds its section name to the list.
        assertEquals(asList("bank"), ((IndexMeModel) call(() -> api().IndexMe()).get(0)).profiles);
    }

    @Test
    public void applyLoanMakesOrderAndResetsPreferences() throws Exception {
        login("0812");
        // The getter defaults oppose the expected values, so each assertion proves the key was
        // written and is not merely absent.
        prefs().edit().putBoolean("is_modify_data", true).putInt("apply_source", 2).commit();
        apply(1, 14);
        assertFalse(prefs().getBoolean("is_modify_data", true));
        assertEquals(0, prefs().getInt("apply_source", -1));
    }

    @Test
    public void refusedApplyChangesNothing() throws Exception {
        prefs().edit().putBoolean("is_modify_data", true).putInt("apply_source", 2).commit();
        // Before login, applying gives no view call at all.
        assertTrue(call(() -> api().applyLoan(1, 7)).isEmpty());
        login("0812");
        // Once logged in, an unknown product is refused with a toast, and the preferences keep
        // their values.
        assertTrue(call(() -> api().applyLoan(9, 7)).isEmpty());
        assertEquals("unknown product", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("is_modify_data", false));
        assertEquals(2, prefs().getInt("apply_source", -1));
    }

    @Test
    public void cancelledOrderShowsInProgress() throws Exception {
        login("0812");
        String orderId = apply(1, 7);
        // cancelOrder gives the reply envelope itself, not a model.
        assertTrue(call(() -> api().cancelOrder(orderId)).get(0) instanceof ApiResult);
        assertEquals("cancelled", ((LoanProgressModel) call(() -> api().getLoanProgress()).get(0)).status);
    }

    @Test
    public void loanProgressGivesLatestOrderThenAfter() throws Exception {
        login("0812");
        // With no order yet, progress gives only after and no success.
        assertEquals(asList("after"), call(() -> api().getLoanProgress()));
        String orderId = apply(2, 30);
        List<Object> calls = call(() -> api().getLoanProgress());
        assertEquals(orderId, ((LoanProgressModel) calls.get(0)).orderId);
        assertEquals("after", calls.get(1));
    }
}
