/*
 * Opens the big image dialog for an image on the server and checks its two gestures. A long press
 * offers a menu only once the image is in Fresco's main disk cache, so the test first shows that
 * nothing is offered, then writes the downloaded bytes into that cache under the request's encoded
 * cache key. The menu's first entry passes the decoded bitmap to the callback given to
 * showBigImgDialog and closes the menu; a plain tap then closes the big dialog.
 */
package com.valvora.accessory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The big image (the service QR code): a long press offers to save it once it is cached, a tap closes it. */
public class BigImgDialogTest extends ShopTestBase {

    @Test
    public void longPressOffersSaveAndTapCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.url() + "/static/cs/qrcode.png";
        List<Bitmap> saved = new ArrayList<>();
        // Each saved bitmap is handed to saved::add, so the list counts the saves.
        AlertDialog big = DialogUtil.getInstance().showBigImgDialog(host, url, saved::add);
        View image = big.findViewById(R.id.iv_image);
        shadowOf(Looper.getMainLooper()).idle();
        image.performLongClick();
        // Had a menu appeared, the latest dialog would be that menu, not the big dialog.
        assertSame(big, ShadowDialog.getLatestDialog()); // not cached yet: nothing offered

        // Images do not load under Robolectric: the download goes into Fresco's disk cache as the pipeline puts it.
        byte[] png = new URL(url).openStream().readAllBytes();
        // The key comes from the same factory and request shape the pipeline uses, so the dialog's
        // cache lookup finds these bytes.
        ImagePipelineFactory.getInstance().getMainFileCache().insert(
                DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null), out -> out.write(png));
        image.performLongClick();
        CustomAlertDialog menu = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        // Entries are children of llItems in order; the save entry comes first.
        TextView save = (TextView) menu.llItems.getChildAt(0);
        assertEquals(host.getString(R.string.save_to_device), save.getText().toString());
        save.performClick();
        assertFalse(menu.isShowing());
        assertEquals(1, saved.size());
        // The callback gets the image decoded from the cached bytes, so its width is the PNG's own
        // 48 pixels.
        assertEquals(48, saved.get(0).getWidth());

        assertTrue(big.isShowing());
        image.performClick();
        // The dismissal is seen only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(big.isShowing());
    }
}
