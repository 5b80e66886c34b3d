/*
 * Checks virtual accounts for a logged-in account: creating one, pulling it back and refusing a
 * bad amount.
 */
package com.pelrobex.les.mor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrobex.les.mor.api.VirtualAccountApi;
import com.pelrobex.les.mor.model.ApiResult;
import com.pelrobex.les.mor.model.VirtualAccountModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class VirtualAccountApiTest extends AppCase {

    private VirtualAccountApi api;

    @Before
    public void logIn() throws Exception {
        login("0812");
        api = new VirtualAccountApi(app, app);
    }

    @Test
    public void createdAccountIsPulledBack() throws Exception {
        // Creating an account gives only the reply envelope; the account itself is read with a
        // pull.
        assertTrue(call(() -> api.createVirtualAccount("VA", "BCA", "150000")).get(0) instanceof ApiResult);
        List<Object> calls = call(api::pullVirtualAccount);
        VirtualAccountModel account = (VirtualAccountModel) calls.get(0);
        assertEquals(asList("VA", "BCA", "150000"), asList(account.payType, account.bankType, account.amount));
        // The server assigns the account number, so only its presence is checked.
        assertTrue(account.accountNo.length() > 0);
        assertEquals("after", calls.get(1));
    }

    @Test
    public void pullWithoutAccountFailsEmptyThenAfter() throws Exception {
        // Without an account, the pull fails with an empty message and then calls after.
        assertEquals(asList("failed ", "after"), call(api::pullVirtualAccount));
    }

    @Test
    public void amountThatIsNotPositiveIsRefused() throws Exception {
        // A negative amount is refused with no view call at all; the reason shows only as a toast.
        assertTrue(call(() -> api.createVirtualAccount("VA", "BCA", "-5")).isEmpty());
        assertEquals("amount must be a positive number", ShadowToast.getTextOfLatestToast());
    }
}
