/*
 * Tests the photo picker against a fake media store. Before each test, four files are written to a
 * fresh temp directory, and a provider serving them as image rows is registered under the media
 * store authority. Each test starts the activity with extras for mode, count and maximum, waits
 * for its adapter, then taps grid cells and album rows and reads the result intent. The grid shows
 * three of the four rows, leaving out the text file, and the album popup groups them by bucket
 * name.
 */
package com.valvora.accessory.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Picking photos from the device's media store, one at once or several up to a limit. */
public class SelectPhotoActivityTest extends ShopTestBase {
    /**
     * Bucket and file name for each row, in the order the provider returns them. The .txt entry is
     * the one the picker leaves out, so Camera counts two photos and all images count three.
     */
    static final String[][] PHOTOS = {{"Camera", "c1.jpg"}, {"Screenshots", "s1.png"}, {"Camera", "c2.jpeg"}, {"Camera", "notes.txt"}};
    /**
     * Recreated before each test, so every test gets its own files.
     */
    static File dir;

    /** The device's media store: its image rows, newest first, with files that exist. */
    public static class MediaRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets the same four columns. Only the external images URI gets rows; any
            // other URI gets an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Thumbnails.IMAGE_ID});
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                for (int i = 0; i < PHOTOS.length; i++) c.addRow(new Object[]{i + 1, path(i), PHOTOS[i][0], i + 1});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static String path(int i) {
        return new File(dir, PHOTOS[i][1]).getAbsolutePath();
    }

    @Before
    public void mediaStore() throws Exception {
        dir = Files.createTempDirectory("photos").toFile();
        // Each file gets one byte, so it exists on disk at the path its row points to.
        for (int i = 0; i < PHOTOS.length; i++) Files.write(new File(path(i)).toPath(), new byte[]{1});
        // Registered under MediaStore.AUTHORITY so the activity's media store queries reach
        // MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    private static SelectPhotoActivity open(int type, int count, int max) {
        // Type 0 picks one photo and returns at once; type 1 collects several behind btnRight. In
        // the multi test, count 1 with max_count 3 leaves room for 2.
        Intent intent = new Intent().putExtra("type", type).putExtra("count", count).putExtra("max_count", max);
        SelectPhotoActivity a = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        waitFor(() -> a.mPhotoAdapter != null);
        return a;
    }

    private static void tap(AdapterView<?> list, int position) {
        // performItemClick is given a row view built from the adapter, with the position as its
        // id. Idling the looper then runs what the tap posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumsAndSinglePick() {
        SelectPhotoActivity a = open(0, 0, 9);
        assertEquals(View.GONE, a.btnRight.getVisibility());
        // With no album chosen, the title names all images and the grid has three cells.
        assertEquals("全部图片", a.tvTitle.getText().toString());
        assertEquals(3, a.gvPhoto.getAdapter().getCount());

        a.tvTitle.performClick();
        assertTrue(a.mAlbumPopup.isShowing());
        ListView albums = a.mAlbumPopup.mListView;
        String[] names = {"全部图片", "Camera", "Screenshots"};
        String[] counts = {"(3张)", "(2张)", "(1张)"};
        assertEquals(3, albums.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = albums.getAdapter().getView(i, null, albums);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.info)).getText().toString());
            assertEquals(counts[i], ((TextView) row.findViewById(R.id.num)).getText().toString());
        }
        // Row 1 is Camera. Choosing it closes the popup and narrows the grid to c1 and c2.
        tap(albums, 1);
        assertTrue(!a.mAlbumPopup.isShowing());
        assertEquals("Camera", a.tvTitle.getText().toString());
        assertEquals(2, a.gvPhoto.getAdapter().getCount());

        tap(a.gvPhoto, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Camera's second cell is PHOTOS[2], returned under "drr" as a file URI string.
        assertEquals("file://" + path(2), shadowOf(a).getResultIntent().getStringExtra("drr"));
    }

    @Test
    public void multiPickStopsAtTheLimit() {
        SelectPhotoActivity a = open(1, 1, 3);
        assertEquals(View.VISIBLE, a.btnRight.getVisibility());
        tap(a.gvPhoto, 0);
        tap(a.gvPhoto, 1);
        tap(a.gvPhoto, 2);
        // The third pick would exceed 3 − 1 = 2 places, so it is refused and the toast names the
        // limit.
        assertEquals(a.getString(R.string.max_img_count, "2"), ShadowToast.getTextOfLatestToast());
        View marked = a.gvPhoto.getAdapter().getView(1, null, a.gvPhoto);
        assertEquals(View.VISIBLE, marked.findViewById(R.id.iv_selectImage).getVisibility());
        tap(a.gvPhoto, 1); // a second tap takes it back, which frees a place
        tap(a.gvPhoto, 2);
        a.btnRight.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArrayList<String> picked = shadowOf(a).getResultIntent().getStringArrayListExtra("drr");
        assertEquals(2, picked.size());
        // Results come in picking order: cell 0 (c1), then cell 2 (c2), since cell 1 was dropped.
        assertEquals("file://" + path(0), picked.get(0));
        assertEquals("file://" + path(2), picked.get(1));
    }
}
