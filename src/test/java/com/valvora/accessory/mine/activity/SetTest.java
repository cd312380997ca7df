/*
 * Tests SetActivity: signing out, logging off, clearing the image cache, the legal page, update
 * checks from the screen and at start-up, and switching servers with a long press on the version.
 * open starts the screen from a bare host activity through SetActivity.start and follow builds it
 * from the intent that was started. The server's update answer is shared state: tests raise it to
 * offer a download and the @After method puts the value back. The @Before method clears
 * FileProvider's static root cache, and click idles the main looper after each click so the next
 * one is accepted.
 */
package com.valvora.accessory.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.net.HostConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.common.activity.H5Activity;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: sign out, log off, the cache, the legal pages, the update check and the server choice. */
public class SetTest extends ShopTestBase {

    /**
     * Both storage permissions are granted or reported together before an update download.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** FileProvider keeps the folders of the first test that used it; each test here has folders of its own. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // sCache is a private static map, so reflection is the only way to clear it and make
        // FileProvider read its roots again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void appIsLatestAgain() {
        // Puts back the update answer that the first check in
        // updateCheckAnswersLatestOrDownloadsTheNewVersion reports as no update.
        server.setUpdateInfo(5, "", "/static/app/latest.apk", false);
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SetActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SetActivity.start(host);
        return follow(host, SetActivity.class);
    }

    /** The installer the app opens for the downloaded update, or null. */
    private static Intent installer() {
        // peekNextStartedActivity leaves the intent in place, so installer() can be called twice
        // for the same intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
    }

    @Test
    public void signOutShowsHomeAndOpensLogin() throws Exception {
        signIn("13900000301");
        // Starts from MainActivity so the test can check which tab shows and what the mine tab
        // says after signing out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_mine));
        click(main.mineFragment.getView().findViewById(R.id.tv_set));
        SetActivity set = follow(main, SetActivity.class);
        click(set.findViewById(R.id.btn_logout));
        assertNull(Util.getCurrentUserInfo());
        assertTrue(set.isFinishing());
        // Signing out finishes settings and switches the main screen back to the home tab.
        assertEquals(MainActivity.TAB_HOME, main.selectedTab);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.getString(R.string.login_first), main.mineFragment.tvMobile.getText().toString());
    }

    @Test
    public void logOffRefusesTheNumberAtLogin() throws Exception {
        signIn("13900000302");
        SetActivity set = open();
        click(set.findViewById(R.id.btn_logoff));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView confirm = dialog.findViewById(R.id.btn_confirm);
        assertFalse(confirm.isEnabled());
        // The log-off confirm button stays disabled until a countdown ends; advancing the clock
        // ten seconds runs it out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(confirm.isEnabled());
        assertEquals(set.getString(R.string.confirm_logoff), confirm.getText().toString());
        click(confirm);
        assertEquals(set.getString(R.string.logoff_success), ShadowToast.getTextOfLatestToast());
        assertNull(Util.getCurrentUserInfo());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edtMobile.setText("13900000302");
        click(login.tvGetAuthCode);
        // The logged-off number is refused when asking for a code, and the server records no SMS
        // code for it.
        assertEquals("该账户已注销", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("13900000302"));
    }

    @Test
    public void cacheClearingAndTheLegalPages() {
        Uri image = Uri.parse(server.url() + "/static/goods/101.png");
        // Puts a goods image into Fresco's disk cache so the cache size shown is above zero before
        // clearing.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(image), null);
        waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(image));
        SetActivity set = open();
        waitFor(() -> set.tvCache.getText().toString().endsWith("M"));
        click(set.findViewById(R.id.ll_cache));
        // Clearing empties the disk cache, so the size reads 0M and the image is no longer cached.
        waitFor(() -> "0M".equals(set.tvCache.getText().toString()));
        assertFalse(Fresco.getImagePipeline().isInDiskCacheSync(image));

        assertEquals("V1.0.5", set.tvVersion.getText().toString());
        click(set.findViewById(R.id.ll_privacy_policies));
        Intent page = shadowOf(set).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(set.getString(R.string.privacy_policies), page.getStringExtra("title"));
        assertEquals("https://app.example/privacy_policies.html", page.getStringExtra("url"));
    }

    @Test
    public void updateCheckAnswersLatestOrDownloadsTheNewVersion() {
        SetActivity set = open();
        click(set.findViewById(R.id.ll_check_update));
        waitFor(() -> set.getString(R.string.no_update).equals(ShadowToast.getTextOfLatestToast()));

        // Offers version 6, which the app treats as newer, so the check asks for storage before
        // downloading.
        server.setUpdateInfo(6, "修复已知问题", "/static/app/latest.apk", false);
        click(set.findViewById(R.id.ll_check_update));
        waitFor(() -> shadowOf(set).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(set).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The system prompt is skipped by granting through the shadow and delivering the result
        // under the screen's own request code.
        set.onRequestPermissionsResult(set.permissionRequestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> installer() != null);
        // The download ends with a view intent carrying the Android package MIME type.
        assertEquals("application/vnd.android.package-archive", installer().getType());
    }

    @Test
    public void startUpCheckDownloadsANewerVersion() {
        // Storage is granted beforehand, so the start-up check downloads without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        server.setUpdateInfo(6, "修复已知问题", "/static/app/latest.apk", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> installer() != null);
        // The downloaded file is named after the offered version number.
        assertTrue(installer().getData().toString().endsWith("update_6.apk"));
    }

    @Test
    public void longPressOnTheVersionSwitchesServerThroughTheSetting() throws Exception {
        signIn("13900000303");
        SetActivity set = open();
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(set.tvVersion.performLongClick());
        CustomAlertDialog servers = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, servers.llItems.getChildCount());
        assertEquals("内网", ((TextView) servers.llItems.getChildAt(0)).getText().toString());
        click(servers.llItems.getChildAt(0));
        // Choosing the first server saves its key in preferences, points HostConfig.baseUrl at it
        // and signs the user out.
        assertEquals("inner_net", SharedPreferenceUtil.getString(set, HostConfig.SETTING_KEY));
        assertEquals(server.url(), HostConfig.baseUrl);
        assertNull(Util.getCurrentUserInfo());
    }
}
