/*
 * Checks the crop screen end to end: a blank 400 by 300 PNG is written to a temp directory,
 * CropImageActivity.start is called from a plain activity, and the intent it recorded for a result
 * is replayed into a built CropImageActivity. Once the bitmap has loaded, tapping OK must finish
 * with RESULT_OK, report the output path under "file_path" and leave a 120 by 120 image at that
 * path. A second screen, built from a copy of the same intent with "return-data" set, must hand
 * back a non-empty "data" byte array.
 */
package com.valvora.accessory.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Cropping a picked image: shown in the crop view, confirmed into the file the caller named. */
public class CropImageActivityTest extends ShopTestBase {

    @Test
    public void confirmSavesTheCropToTheGivenFile() throws Exception {
        // A fresh temp directory gives each run its own output path, so a file left by an earlier
        // run cannot satisfy the length check.
        File dir = Files.createTempDirectory("crop").toFile();
        File src = new File(dir, "photo.png"), out = new File(dir, "avatar.jpg");
        // The pixels are never checked, only the size, so an empty RGB image is enough.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", src);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are the source path, the requested 120 by 120 output, the output path and
        // request code 7; the crop screen is then built from the intent the caller's shadow
        // recorded rather than started directly.
        CropImageActivity.start(caller, src.getAbsolutePath(), 120, 120, out.getAbsolutePath(), 7);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // The bitmap arrives later than setup, so waitFor polls until the view holds it; it keeps
        // the source's full 400 pixel width.
        waitFor(() -> crop.cropImageView.bitmap != null);
        assertEquals(crop.getString(R.string.crop), crop.titleView.getText().toString());
        assertEquals(400, crop.cropImageView.bitmap.getWidth());
        assertNotNull(crop.cropImageView.getDrawable());

        crop.findViewById(R.id.ok_btn).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(out.getAbsolutePath(), shadowOf(crop).getResultIntent().getStringExtra("file_path"));
        assertTrue(out.length() > 0);
        // inJustDecodeBounds reads only the header, so outWidth and outHeight confirm that the
        // saved file was scaled to the requested 120 by 120 without decoding any pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getAbsolutePath(), bounds);
        assertEquals(120, bounds.outWidth);
        assertEquals(120, bounds.outHeight);

        // A caller asking for the data gets the JPEG bytes back instead.
        CropImageActivity bytes = Robolectric.buildActivity(CropImageActivity.class,
                new Intent(intent).putExtra("return-data", true)).setup().get();
        waitFor(() -> bytes.cropImageView.bitmap != null);
        bytes.findViewById(R.id.ok_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(bytes).getResultCode());
        assertTrue(shadowOf(bytes).getResultIntent().getByteArrayExtra("data").length > 0);
    }
}
