/*
 * Checks Util's static helpers on a bare Robolectric application: the token and user read from the
 * LitePal store, audit mode decided by comparing mAuditCode with the app's version code, and the
 * formats used on screen for amounts, decimals, masked phone numbers and prices in cents.
 */
package com.valvora.accessory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.valvora.accessory.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void tokenComesFromTheStoredUser() {
        // With no stored user the token reads "0"; saving one makes its token current, and
        // deleting all users brings back "0".
        assertEquals("0", Util.getToken());
        UserInfoBean user = new UserInfoBean();
        user.setToken("t-1");
        user.setPhone("13800000009");
        user.save();
        assertEquals("t-1", Util.getToken());
        assertEquals("13800000009", Util.getCurrentUserInfo().getPhone());
        DataSupport.deleteAll(UserInfoBean.class);
        assertEquals("0", Util.getToken());
    }

    @Test
    public void auditModeUntilAnotherVersionArrives() {
        Context context = RuntimeEnvironment.getApplication();
        // Audit stays on with no audit code and with a code equal to the app's own version code,
        // and ends once a different code is set.
        Util.mAuditCode = null;
        assertTrue(Util.isAudit(context));
        Util.mAuditCode = String.valueOf(Util.getVerCode(context));
        assertTrue(Util.isAudit(context));
        Util.mAuditCode = "4";
        assertFalse(Util.isAudit(context));
    }

    @Test
    public void pricesAndPhonesAreFormattedForScreens() {
        // Amounts are cents: 1234 gives 12.34, and 1200 gives 12 with the zero decimals dropped.
        assertEquals("12.34", Util.getAmountFormat("1234"));
        assertEquals("12", Util.getAmountFormat("1200"));
        assertEquals("2.5", Util.getDecimalFormat("2.50"));
        assertEquals("0", Util.getDecimalFormat(""));
        assertEquals("138****5678", Util.getHideMobile("13812345678"));
        assertEquals("", Util.getValue("null"));
        assertEquals(-1, Util.getCode(null));
        EditText price = new EditText(RuntimeEnvironment.getApplication());
        price.setText("¥2.10");
        // The price field's ¥ is dropped and the value read as cents: 2.10 gives 210, and
        // 1234567.89 gives 123456789, still below the int maximum of 2147483647.
        assertEquals(210, Util.getPrice(price));
        price.setText("¥1234567.89");
        assertEquals(123456789, Util.getPrice(price));
    }
}
