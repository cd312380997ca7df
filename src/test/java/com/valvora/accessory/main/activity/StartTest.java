/*
 * Walks the cold start: resolves the launcher intent, builds WelcomeActivity from it, confirms the
 * consent dialog, and replays the intent it starts into MainActivity, waiting until the home goods
 * list shows a known item. Native graphics and a fixed 360 by 640 dp xhdpi screen let views be
 * drawn into real bitmaps. shot does nothing unless start.shots is set, and the tab walk after the
 * home shot runs only when it is.
 */
package com.valvora.accessory.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher intent, the consent dialog, then MainActivity with the home tab showing what the shop
 * serves. With -Dstart.shots=DIR it also writes a screenshot after consent and one of each tab to DIR.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ShopTestBase {
    /**
     * Read once when the class loads; null turns off both the screenshots and the tab walk.
     */
    private static final String SHOTS = System.getProperty("start.shots");

    @Test
    public void launcherThroughConsentToHomeTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The welcome screen gets the same intent the launcher would send for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        // The consent dialog is already showing once setup returns, so it is the latest dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        shot(consent.getWindow().getDecorView(), "0-consent");
        consent.findViewById(R.id.btn_confirm).performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView goods = main.findViewById(R.id.srv_goods);
        // findText searches every row, so this waits until the goods reply has been bound into the
        // list.
        waitFor(() -> findText(goods, "快充数据线") != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        // Any showing dialog other than consent was opened by the home screen and is captured
        // separately.
        if (popup != consent && popup.isShowing()) shot(popup.getWindow().getDecorView(), "1-popup-ad");
        shot(main.getWindow().getDecorView(), "1-home");
        if (SHOTS == null) return;

        int[] tabs = {R.id.ll_category, R.id.ll_valvora, R.id.ll_shop_cart, R.id.ll_mine};
        String[] names = {"2-category", "3-stores", "4-cart", "5-mine"};
        // Signing in first captures the cart and mine tabs as a signed-in user sees them.
        signIn("13800000001");
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The wait has no condition but time, giving each tab 1.5 seconds for replies and
            // images before its shot.
            long until = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > until);
            shot(main.getWindow().getDecorView(), names[i]);
        }
    }

    private static View findText(View view, String text) {
        // contains rather than equals lets the text match inside a longer label; the search is
        // depth first and returns the first match.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void shot(View view, String name) throws Exception {
        if (SHOTS == null) return;
        File dir = new File(SHOTS);
        dir.mkdirs();
        // The view must already have a size; createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Images fade in over the time between two frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second draw paints over the first in the same bitmap, so the saved file shows the
        // later frame.
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
