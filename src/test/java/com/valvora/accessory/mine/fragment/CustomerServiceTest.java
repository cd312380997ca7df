/*
 * Drives the customer-service entry points through Robolectric. MainActivity is opened and
 * switched to the mine tab, then the hotline, landline and WeChat entries are tapped, and the test
 * checks the intents they start and the dialogs they show. Two tests save the QR through
 * saveWhenLoaded, which requires the bitmap in the Fresco cache, picks the first menu row and
 * expects the success toast. mineTab sets the `main` field, so tests that read `main` call mineTab
 * first. The test that blanks the QR setting restores it in finally, so later tests get the image
 * again.
 */
package com.valvora.accessory.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.mine.activity.CSActivity;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer service from the mine tab (hotline, landline, WeChat QR) and the WeChat service page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR is decoded for saving
public class CustomerServiceTest extends ShopTestBase {

    /**
     * Server-relative path of the QR image. Tests prepend server.url() to build the URL the app
     * caches under, and the blanking test writes this value back afterwards.
     */
    private static final String QR = "/static/cs/qrcode.png";
    /**
     * Set by mineTab. Tests read it to inspect the intents started from the main screen.
     */
    private MainActivity main;

    @Before
    public void storageGranted() {
        // Granting on the application's shadow makes runtime permission checks pass without a
        // prompt, and this runs before each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void click(View v) {
        v.performClick();
        // A click only queues work, so idling the main looper runs the queued tasks. The resulting
        // dialog, intent or toast then exists before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MineFragment mineTab() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached before the tab is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_mine));
        return main.mineFragment;
    }

    /** Waits until the image is cached (the save needs it), then picks "save to device" on the long-press or tap menu. */
    private static void saveWhenLoaded(String url, Runnable press) {
        waitFor(() -> FrescoUtil.getCacheImgBitmap(url) != null);
        press.run();
        CustomAlertDialog menu = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        // The save action is the first child of the menu's item container. The text check fails
        // loudly if the menu order changes.
        TextView save = (TextView) menu.llItems.getChildAt(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.save_to_device), save.getText().toString());
        click(save);
        // The save completes asynchronously, so the test waits for the success toast instead of
        // asserting it at once.
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hotlineLandlineAndWeChatQrOnTheMineTab() {
        MineFragment mine = mineTab();
        click(mine.getView().findViewById(R.id.tv_cs_hot_line));
        // The dial intent can start after asynchronous work. peek waits without consuming it, then
        // getNextStartedActivity takes it off the queue.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        click(mine.getView().findViewById(R.id.tv_company_tel));
        // The hotline intent has already been removed, so the next started intent is the
        // landline's.
        assertEquals("tel:01000000000", shadowOf(main).getNextStartedActivity().getDataString());

        click(mine.getView().findViewById(R.id.tv_wechat));
        Dialog qr = ShadowDialog.getLatestDialog();
        View image = qr.findViewById(R.id.iv_image);
        saveWhenLoaded(server.url() + QR, image::performLongClick);
    }

    @Test
    public void leavingWhileTheQrIsSavedStillTellsTheResult() {
        // The controller is kept so the activity can be torn down in the middle of the save.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get().findViewById(R.id.ll_mine));
        click(app.get().mineFragment.getView().findViewById(R.id.tv_wechat));
        // The dialog appears only after the customer-service data loads, so both the dialog and
        // its image view are awaited before the long press.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_image) != null);
        waitFor(() -> FrescoUtil.getCacheImgBitmap(server.url() + QR) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_image).performLongClick();
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).llItems.getChildAt(0).performClick();
        // Destroying the host right after choosing save checks that the result toast still appears
        // once the screen is gone.
        app.pause().stop().destroy();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatWithoutAQrDialsNothing() {
        server.setCustomerService("customer_service_qrcode", "");
        try {
            MineFragment mine = mineTab();
            // The count of dialogs shown before the tap is recorded, so the check below detects
            // any dialog added by it.
            int dialogs = ShadowDialog.getShownDialogs().size();
            click(mine.getView().findViewById(R.id.tv_wechat));
            // A non-null csBean together with a hidden loading view marks the end of the fetch
            // started by the tap. Without this wait the assertions could run before a dialog or
            // intent had a chance to appear.
            waitFor(() -> mine.csBean != null && mine.frLoading.getVisibility() == View.GONE);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        } finally {
            server.setCustomerService("customer_service_qrcode", QR);
        }
    }

    @Test
    public void weChatServicePageShowsAndSavesTheQr() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CSActivity.start(host);
        // CSActivity.start builds the real intent on a plain host activity. That intent is then
        // replayed into a new CSActivity, so the extras the helper sets are the ones under test.
        CSActivity page = Robolectric.buildActivity(CSActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(page.getString(R.string.wechat_cs), page.tvTitle.getText().toString());
        waitFor(() -> (server.url() + QR).equals(page.imageUrl));
        saveWhenLoaded(page.imageUrl, () -> click(page.sdvImage));
        Bitmap qr = FrescoUtil.getCacheImgBitmap(page.imageUrl);
        int width = DisplayUtil.getInstance().getScreenWidth(page);
        assertEquals(width, page.sdvImage.getWidth());
        // The height follows the bitmap's aspect ratio at full screen width, computed with integer
        // division. For example, a width of 1080 and a 300 by 400 bitmap give 1080 * 400 / 300 =
        // 1440.
        assertEquals(width * qr.getHeight() / qr.getWidth(), page.sdvImage.getHeight());

        // This overload passes the image URL in directly. The page then shows that URL instead of
        // fetching one.
        CSActivity.start(host, server.url() + "/static/cs/other.png");
        CSActivity given = Robolectric.buildActivity(CSActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(server.url() + "/static/cs/other.png", given.imageUrl);
        assertNull(given.presenter); // the server is not asked
    }
}
