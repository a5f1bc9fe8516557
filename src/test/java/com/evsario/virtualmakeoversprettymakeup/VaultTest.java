/*
 * Robolectric tests cover the gallery of saved works and the full-size viewer it opens. Before
 * each test the home activity runs with storage permissions granted, its folder is emptied, and
 * three solid-colour PNGs plus a text file are written there, with modification times a minute
 * apart so entry 0 is newest. Tests reach the gallery by clicking home's Gallery button and
 * building the recorded intent. They check grid order and the intent an item click sends, check
 * TimedEntry's ordering, and drive the viewer with synthetic one- and two-finger events, reading
 * its display matrix through value.
 */
package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.TimedEntry;

/** The vault of saved works (home Gallery button) and the full-size viewer it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaultTest {
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE}; // newest first
    /**
     * saved[i] holds the file written with COLORS[i], and index 0 is the newest.
     */
    final File[] saved = new File[3];
    AppMain home;

    /** The home screen runs; three works (and a note that is no image) are saved in its folder. */
    @Before
    public void startHome() throws Exception {
        // Storage permissions are granted before home starts so it can use its folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(AppMain.class).setup().get();
        // The folder is emptied so the gallery sees exactly the files written here.
        for (File old : new File(AppMain.appDir).listFiles()) {
            old.delete(); // works saved by earlier tests of this run
        }
        // The empty note checks that only images reach the grid, which must still count 3.
        new File(AppMain.appDir, "notes.txt").createNewFile();
        for (int i = 0; i < 3; i++) {
            // Names run work2, work0, work1 for i 0, 1, 2, so name order disagrees with age and
            // only the timestamps can give newest first.
            saved[i] = new File(AppMain.appDir, "work" + (i + 5) % 3 + ".png");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(saved[i])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each file is a minute older than the one before: i 0 keeps the base time and i 2 is
            // two minutes older.
            saved[i].setLastModified(1700000000000L - i * 60000L);
        }
    }

    GalleryPhotos openVault() throws Exception {
        home.findViewById(R.id.ivGallery).performClick();
        // Idling the looper lets the click's handler run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryPhotos.class.getName(), intent.getComponent().getClassName());
        GalleryPhotos vault = Robolectric.buildActivity(GalleryPhotos.class, intent).setup().get();
        // The wait ends once the grid shows three children, one per work.
        StudioRun.waitFor(() -> vault.photoGrid.getChildCount() == 3);
        return vault;
    }

    static int pixel(ImageView view) {
        // Pixel (5,5) lies inside the solid fill, so it tells the three works apart by colour.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void vaultListsSavedWorksNewestFirst() throws Exception {
        GalleryPhotos vault = openVault();
        assertFalse(vault.progressDialog.isShowing());
        GridView grid = vault.photoGrid;
        assertEquals(3, GalleryPhotos.photoList.size());
        for (int i = 0; i < 3; i++) {
            // label holds the absolute path, so entry i must be saved[i] when the list is newest
            // first.
            assertEquals(saved[i].getAbsolutePath(), GalleryPhotos.photoList.get(i).label);
            assertEquals(COLORS[i], pixel((ImageView) grid.getChildAt(i)));
        }
        System.out.println("vault drawn to " + Screens.snap(vault, "vault"));

        // A long click is not consumed and opens nothing.
        assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
        assertNull(shadowOf(vault).getNextStartedActivity());
        // Position travels as the string "1", beside the Gallery mode and the file's path.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(vault).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Gallery", viewer.getStringExtra("Mode"));
        assertEquals("1", viewer.getStringExtra("Position"));
        assertEquals(saved[1].getAbsolutePath(), viewer.getStringExtra("PhotoFile"));

        vault.findViewById(R.id.vBack).performClick();
        assertTrue(vault.isFinishing());
        // Even when built without an intent, the gallery's close button must finish it.
        GalleryPhotos again = Robolectric.buildActivity(GalleryPhotos.class).setup().get();
        again.findViewById(R.id.btClose).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void worksWithoutATimeSortAfterTheNewestFirstList() {
        List<TimedEntry> works = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            // Every eighth entry from i 3 (3, 11, 19, 27, 35) gets timestamp 0, a work without a
            // time.
            works.add(new TimedEntry("work" + i, i % 8 == 3 ? 0 : 1700000000000L + i * 60000L));
        }
        Collections.sort(works);
        // Adjacent pairs must never increase, so all five zero entries end up after the 35 timed
        // ones.
        for (int i = 1; i < 40; i++) {
            assertTrue(works.get(i - 1).timestamp >= works.get(i).timestamp);
        }
    }

    static MotionEvent touch(int action, float... xy) {
        // xy holds x,y pairs, one per pointer, and pointer ids run 0 to n-1 in order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The trailing arguments are meta state, button state, x and y precision, device, edge
        // flags, source and flags; all are zero except the two precisions, which are 1.
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static float value(ImageViewer viewer, int index) {
        // Reads one entry of the viewer photo's 3×3 matrix, indexed by constants such as
        // Matrix.MSCALE_X.
        float[] values = new float[9];
        viewer.currentPhoto.matrix.getValues(values);
        return values[index];
    }

    @Test
    public void viewerShowsPagesZoomsAndPans() throws Exception {
        GalleryPhotos vault = openVault();
        vault.photoGrid.performItemClick(vault.photoGrid.getChildAt(1), 1, 1);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, shadowOf(vault).getNextStartedActivity()).setup().get();
        assertEquals(400, viewer.currentPhoto.bitmap.getWidth());
        assertEquals(COLORS[1], viewer.currentPhoto.bitmap.getPixel(5, 5));
        // The photo opens scaled to fit the screen width, so the scale is screenWidth / 400 for
        // these 400-pixel-wide works.
        assertEquals((float) AppMain.screenWidth / 400, value(viewer, Matrix.MSCALE_X), 0.001f);
        assertEquals(View.VISIBLE, viewer.prevButton.getVisibility());
        System.out.println("viewer drawn to " + Screens.snap(viewer, "viewer"));

        viewer.nextButton.performClick();
        assertEquals(COLORS[2], viewer.currentPhoto.bitmap.getPixel(5, 5));
        assertNotNull(viewer.currentPhoto.getAnimation());
        // Index 2 is the last work, so Next is hidden there, while Prev was visible at index 1.
        assertEquals(View.GONE, viewer.nextButton.getVisibility());
        viewer.prevButton.performClick(); // a second turn while the first fade still runs
        assertEquals(COLORS[1], viewer.currentPhoto.bitmap.getPixel(5, 5));
        // A 200-pixel leftward swipe turns to the next page, back to index 2.
        viewer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 250, 100));
        viewer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 100));
        assertEquals(2, viewer.galleryIndex);
        assertEquals(COLORS[2], viewer.currentPhoto.bitmap.getPixel(5, 5));

        float scale = value(viewer, Matrix.MSCALE_X), x = value(viewer, Matrix.MTRANS_X), y = value(viewer, Matrix.MTRANS_Y);
        // A one-finger drag of 30 to the right and 50 down moves the translation by exactly that
        // much.
        viewer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        viewer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
        assertEquals(x + 30, value(viewer, Matrix.MTRANS_X), 0.01f);
        assertEquals(y + 50, value(viewer, Matrix.MTRANS_Y), 0.01f);
        // The second finger (pointer index 1) lands 100 pixels from the first; moving it to 200
        // away doubles the scale.
        viewer.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        viewer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        assertEquals(2 * scale, value(viewer, Matrix.MSCALE_X), 0.001f);
        // Lifting the fingers ends the pinch without turning the page.
        viewer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(2, viewer.galleryIndex);
    }

    @Test
    public void viewerClosesWhenThePhotoCannotBeRead() {
        // notes.txt cannot be decoded, so the viewer finishes during setup.
        Intent intent = new Intent(home, ImageViewer.class).putExtra("Mode", "Single").putExtra("PhotoFile", AppMain.appDir + "notes.txt");
        assertTrue(Robolectric.buildActivity(ImageViewer.class, intent).setup().get().isFinishing());
    }
}
