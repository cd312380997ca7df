/*
 * Drives LoginActivity through the SMS code flow against the server from ShopTestBase, whose
 * lastSmsCode gives the code issued to a phone. One test starts at a login-gated tab in
 * MainActivity, signs in and checks the saved user and token; others check the server's answer to
 * a wrong code, the checks made before anything is sent, and that a 401 for a saved token clears
 * the user and opens login. openLogin checks and replays a recorded intent, and requestCode fills
 * the phone and waits for the code to be issued.
 */
package com.valvora.accessory.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in from a login-gated tap, the checks before sending, and the forced sign-out on a 401. */
public class LoginTest extends ShopTestBase {

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
    }

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The extra idle runs work MainActivity posted during start-up before the test taps
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static LoginActivity openLogin(Intent intent) {
        // The intent is checked to name LoginActivity before it is replayed, so a wrong target
        // fails here and not later.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void requestCode(LoginActivity a, String phone) {
        a.edtMobile.setText(phone);
        click(a.tvGetAuthCode);
        // Both conditions are needed: the server holds a code for this phone, and the button has
        // been disabled for its countdown.
        waitFor(() -> server.lastSmsCode(phone) != null && !a.tvGetAuthCode.isEnabled());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cartTabSignsInAndMineTabShowsTheUser() {
        MainActivity main = openMain();
        click(main.findViewById(R.id.ll_shop_cart));
        // Signed out, the cart tab keeps home selected and starts the login screen.
        assertEquals(MainActivity.TAB_HOME, main.selectedTab);
        LoginActivity a = openLogin(shadowOf(main).getNextStartedActivity());
        requestCode(a, "13900000101");
        assertEquals(a.getString(R.string.get_authcode_success), toast());
        assertEquals("59s", a.tvGetAuthCode.getText().toString());
        a.edtAuthcode.setText(server.lastSmsCode("13900000101"));
        // Tapping the protocol text is the agreement step; without it login stops with the secure
        // tip, as checksBeforeSending shows.
        click(a.tvProtocol);
        click(a.btnLogin);
        waitFor(a::isFinishing);
        UserInfoBean user = Util.getCurrentUserInfo();
        assertEquals("13900000101", user.getPhone());
        assertEquals(user.getToken(), Util.getToken());
        click(main.findViewById(R.id.ll_mine));
        // The mine tab shows the phone with its middle four digits masked.
        assertEquals("ID：139****0101", main.mineFragment.tvMobile.getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        LoginActivity a = openLogin(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        requestCode(a, "13900000102");
        // The code sent is sure to differ from the issued one: 000000, unless that was issued,
        // then 111111.
        a.edtAuthcode.setText("000000".equals(server.lastSmsCode("13900000102")) ? "111111" : "000000");
        click(a.tvProtocol);
        click(a.btnLogin);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(Util.getCurrentUserInfo());
    }

    @Test
    public void checksBeforeSending() {
        // Storing 13900000104 as logoff_mobile marks it as a closed account before the screen
        // opens.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "logoff_mobile", "13900000104");
        LoginActivity a = openLogin(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Both an empty phone and a seven-digit one fail the format check; resetting the toasts
        // each pass makes waitFor see this pass's message, and the button stays enabled.
        for (String phone : new String[]{"", "1390000"}) {
            ShadowToast.reset();
            a.edtMobile.setText(phone);
            click(a.tvGetAuthCode);
            waitFor(() -> "手机号格式不正确".equals(toast()));
            assertTrue(a.tvGetAuthCode.isEnabled());
        }

        requestCode(a, "13900000103");
        // A three-digit code is refused with the code hint before anything is sent.
        a.edtAuthcode.setText("123");
        click(a.btnLogin);
        assertEquals(a.getString(R.string.hint_auth_code), toast());
        a.edtAuthcode.setText(server.lastSmsCode("13900000103"));
        // The right code without the protocol tap is refused with the secure tip.
        click(a.btnLogin);
        assertEquals(a.getString(R.string.hint_secure_tip), toast());

        // The closed-account phone is refused with its message, no code was ever issued to it and
        // no user is saved.
        a.edtMobile.setText("13900000104");
        click(a.btnLogin);
        assertEquals("该账户已注销", toast());
        assertNull(server.lastSmsCode("13900000104"));
        assertNull(Util.getCurrentUserInfo());
    }

    @Test
    public void unauthorizedAnswerSignsOut() {
        UserInfoBean stale = new UserInfoBean();
        stale.setPhone("13900000105");
        stale.setToken("expired-token");
        // A user saved with a token the server rejects; opening the mine tab makes a request that
        // is answered with 401.
        stale.save();
        MainActivity main = openMain();
        assertEquals("expired-token", Util.getToken());
        click(main.findViewById(R.id.ll_mine));
        // The 401 clears the saved user; the tabs fall back to home, login is started and the mine
        // tab shows the sign-in prompt.
        waitFor(() -> Util.getCurrentUserInfo() == null);
        assertEquals(MainActivity.TAB_HOME, main.selectedTab);
        openLogin(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.login_first), main.mineFragment.tvMobile.getText().toString());
    }
}
