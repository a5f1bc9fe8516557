/*
 * Drives the makeup studio under Robolectric with native graphics to check that decor items land
 * on the face and respond to touch. Each test opens the studio on a face photo and clicks tab
 * views by id. It then waits on the static activeFeature of EyeOverlay or FeatureOverlay, and on
 * the item container's child count, before tapping an item. The helper place renders the editor
 * before and after that tap and measures how much of the item's area changed, so a pass means
 * pixels really changed and not only that state was set. The touch helpers turn editor-relative
 * points into window coordinates and feed them through the activity as finger gestures.
 */
package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.adapter.ItemAdapter;
import app.makeup.EyeOverlay;
import app.makeup.FeatureOverlay;
import app.makeup.Layer;
import app.makeup.ParticleEffect;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

/** Decor: accessories, jewellery, cosplay, face paint and sparkle, moving a placed item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorTest {
    /** Cell i of a list the RecyclerView stand-in shows (list > scroller > row > cells). */
    static View cell(ViewGroup list, int i) {
        // Walks three ViewGroup levels down, taking the first child at each of the first two
        // levels, so a change in that nesting makes the casts fail. Here i counts cells within
        // that row.
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(i);
    }

    /** Draws the editor (as screens/NAME.png when a name is given). */
    static Bitmap render(View editor, String name) throws Exception {
        // The bitmap is sized to the editor's current layout, so the view must already be laid
        // out; a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
        editor.draw(new Canvas(shot));
        if (name != null) {
            // The folder is relative to the test's working directory, and mkdirs does nothing when
            // it already exists.
            new File("screens").mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File("screens", name + ".png"))) {
                // PNG is lossless, so the quality argument has no effect and saved shots keep
                // exact pixels.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return shot;
    }

    /** Taps an item and returns the share of the pixels in area (read after the tap) that changed on the editor. */
    static float place(MakeupStudio studio, View item, Supplier<RectF> area, String name) throws Exception {
        // The before shot is taken first, so any pixel that differs afterwards comes from the tap.
        Bitmap before = render(studio.editorView, null);
        item.performClick();
        StudioRun.waitFor(() -> true);
        Bitmap after = render(studio.editorView, name);
        Rect r = new Rect();
        // The area is read only now, after the tap, because placing an item is what sets a layer's
        // bounds; round snaps the float edges to whole pixels.
        area.get().round(r);
        // Clips the area to the bitmap. The assertion fails when the area lies wholly off the
        // editor, which would otherwise make createBitmap throw on an empty size.
        assertTrue(r.intersect(0, 0, after.getWidth(), after.getHeight()));
        // The share is the count of differing pixels over the clipped area. For a 100 by 50 area
        // with 1500 changed pixels it returns 0.3, the value callers compare with their 0.15 or
        // 0.3 thresholds.
        return StudioRun.differing(Bitmap.createBitmap(before, r.left, r.top, r.width(), r.height()),
                Bitmap.createBitmap(after, r.left, r.top, r.width(), r.height())) / (float) (r.width() * r.height());
    }

    /** Opens the face photo in the studio as its data with CoMode=PH_COSPLAY, after the home screen. */
    static MakeupStudio cosplay() throws Exception {
        // The home screen runs first, as in a real launch, and only then is the studio built with
        // its own intent.
        StudioRun.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupStudio.class).putExtra("CoMode", "PH_COSPLAY")
                .setData(Uri.fromFile(StudioRun.photo("face.png")));
        MakeupStudio studio = Robolectric.buildActivity(MakeupStudio.class, intent).setup().get();
        // The studio is handed back only once unsavedEdits turns true.
        StudioRun.waitFor(() -> studio.unsavedEdits);
        return studio;
    }

    /**
     * The Layer is fixed when box is called, but its bounds are read only when the supplier is
     * asked, which place does after the tap.
     */
    static Supplier<RectF> box(Layer layer) {
        return () -> layer.bounds;
    }

    /** A touch at (x, y) of the editor view, given to the window as the user's finger. */
    static void touch(MakeupStudio studio, int action, float x, float y) {
        // Down time and event time are the same instant because each call builds a standalone
        // event.
        long t = SystemClock.uptimeMillis();
        int[] editor = new int[2];
        // Event coordinates are in window space, so the editor's offset in the window is added to
        // the editor-relative x and y.
        studio.editorView.getLocationInWindow(editor);
        MotionEvent event = MotionEvent.obtain(t, t, action, editor[0] + x, editor[1] + y, 0);
        // Dispatching through the activity sends the event down the window's view tree as a real
        // finger would, instead of calling the editor directly.
        studio.dispatchTouchEvent(event);
        // Returns the event to the platform's pool once it has been dispatched.
        event.recycle();
    }

    /**
     * Sends down at the start, a move at the midpoint, a move at the end and then up at the end. A
     * handler that works from move deltas therefore sees the full offset (dx, dy) in two steps.
     */
    static void drag(MakeupStudio studio, float x0, float y0, float dx, float dy) {
        touch(studio, MotionEvent.ACTION_DOWN, x0, y0);
        touch(studio, MotionEvent.ACTION_MOVE, x0 + dx / 2, y0 + dy / 2);
        touch(studio, MotionEvent.ACTION_MOVE, x0 + dx, y0 + dy);
        touch(studio, MotionEvent.ACTION_UP, x0 + dx, y0 + dy);
    }

    @Test
    public void accessoriesTabAndDecorBarPlaceEachItem() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbAcce).performClick();
        assertEquals("hairband/band_1.png", studio.itemNames.get(0));
        // Item 0 of the accessories list is the hairband. It sets activeFeature 2 and must change
        // over 30 percent of its layer's box.
        assertTrue(place(studio, cell(studio.effectsList, 0), box(EyeOverlay.faceLayer), "decor-hairband") > 0.3f);
        assertEquals(2, EyeOverlay.activeFeature);

        // tabs, features and folders are parallel arrays: the necklace tab maps to feature 3,
        // glasses to 4, earrings to 1 and hat to 6. Each list's second item must come from the
        // matching asset folder.
        int[] tabs = {R.id.vDcNeckle, R.id.vDcEyeglass, R.id.vDcEarrings, R.id.vDcHat};
        int[] features = {3, 4, 1, 6};
        String[] folders = {"neckless/", "glasses/", "earrings/", "hat/"};
        for (int k = 0; k < tabs.length; k++) {
            int feature = features[k];
            studio.findViewById(tabs[k]).performClick();
            StudioRun.waitFor(() -> EyeOverlay.activeFeature == feature);
            assertTrue(studio.itemNames.get(1).startsWith(folders[k]));
            // Cell 1 is tapped, so the item placed is not the first entry; the folder name serves
            // as the failure message.
            assertTrue(folders[k], place(studio, cell(studio.effectsList, 1), box(EyeOverlay.faceLayer), "decor-" + feature) > 0.15f);
        }
        // The hat (the last one placed) sits over the head: a little wider than the drawn face, its brim on the forehead.
        RectF hat = EyeOverlay.faceLayer.bounds, face = new RectF(60, 80, 240, 330);
        // face is given in photo pixels and mapped into view coordinates through the editor's
        // photo matrix, so it is comparable with the layer bounds.
        studio.editorView.getPhotoMatrix().mapRect(face);
        // The face is 180 photo pixels wide before mapping; once both are in view space, the hat
        // must be wider than the face but narrower than 1.5 times its width.
        assertTrue(hat.left < face.left && hat.right > face.right && hat.width() < 1.5f * face.width());
        // The hat's bottom edge must fall inside the top quarter of the face, a band 62.5 photo
        // pixels deep before mapping.
        assertTrue(hat.top < face.top && hat.bottom > face.top && hat.bottom < face.top + face.height() / 4);
        // The earrings are a pair: the second one hangs on the other side of the face.
        assertTrue(EyeOverlay.secondLayer.bounds.left > studio.editorView.getPhotoRect().centerX());

        studio.findViewById(R.id.vDcMagaz).performClick();
        // Covers are feature 5. Waiting for two children in the item container makes sure its
        // items exist before one is tapped.
        StudioRun.waitFor(() -> EyeOverlay.activeFeature == 5 && studio.itemContainer.getChildCount() == 2);
        assertEquals("Magazine Covers", studio.editTitleText.getText().toString());
        // A cover spans the photo rather than the face, so the photo rectangle is the area
        // measured, and the editor keeps the cover as frameCover.
        assertTrue(place(studio, studio.itemContainer.getChildAt(1), () -> studio.editorView.getPhotoRect(), "decor-cover") > 0.15f);
        assertNotNull(studio.editorView.frameCover);
    }

    @Test
    public void jewelryTabShowsItsBarWhoseButtonsPlaceEarringsHairbandNecklace() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbMakeup).performClick();
        // The jewellery tab is reached through the makeup bar, not the accessories one.
        studio.findViewById(R.id.vMkJewel).performClick();
        StudioRun.waitFor(() -> true);
        assertEquals("Jewelry Makeup", studio.editTitleText.getText().toString());
        assertEquals(View.VISIBLE, studio.jewelBar.getVisibility());
        assertSame(studio.jewelBar, studio.editTitleText.getTag()); // Done/Cancel bring it back
        Screens.snap(studio, "jewel-bar");
        int[] tabs = {R.id.vEtJewelEar, R.id.vEtJewelHBand, R.id.vEtJewelNeckle};
        String[] folders = {"earrings/", "hairband/", "neckless/"};
        for (int k = 0; k < tabs.length; k++) {
            // feature is k + 1, so earrings, hairband and necklace use the same features 1, 2 and
            // 3 as the accessory tabs.
            int feature = k + 1;
            View tab = studio.findViewById(tabs[k]);
            tab.performClick();
            StudioRun.waitFor(() -> EyeOverlay.activeFeature == feature && studio.itemContainer.getChildCount() == 2);
            // The bottom panel's tag records which tab is current.
            assertSame(tab, studio.bottomPanel.getTag());
            assertTrue(studio.items.get(1).imagePath.startsWith(folders[k]));
            // Each item cell is a ViewGroup whose first child is the ImageView.
            ImageView picture = (ImageView) ((ViewGroup) studio.itemContainer.getChildAt(1)).getChildAt(0);
            assertNotNull(picture.getDrawable()); // the cell shows the item's picture
            assertTrue(folders[k], place(studio, studio.itemContainer.getChildAt(1), box(EyeOverlay.faceLayer), "jewel-" + feature) > 0.15f);
            Screens.snap(studio, "jewel-bar-" + feature);
        }
    }

    @Test
    public void firstItemOfCosplayAndDecorListsIsPlacedWithNothingPlaced() throws Exception {
        MakeupStudio studio = cosplay();
        studio.findViewById(R.id.vCsEyesMask).performClick();
        StudioRun.waitFor(() -> FeatureOverlay.activeFeature == 1 && studio.itemContainer.getChildCount() == 2);
        // Child 0 is the first item. With nothing placed yet, tapping it must still draw onto the
        // face.
        assertTrue(place(studio, studio.itemContainer.getChildAt(0), box(FeatureOverlay.faceLayer), "first-cosplay") > 0.15f);
        studio.findViewById(R.id.vMbAcce).performClick();
        // Moving from the cosplay bar to the accessories hat tab checks the first item of a decor
        // list as well.
        studio.findViewById(R.id.vDcHat).performClick();
        StudioRun.waitFor(() -> EyeOverlay.activeFeature == 6 && studio.itemContainer.getChildCount() == 2);
        assertTrue(place(studio, studio.itemContainer.getChildAt(0), box(EyeOverlay.faceLayer), "first-hat") > 0.15f);
        Screens.snap(studio, "first-item");
    }

    @Test
    public void thePlacedItemIsLitInBothListsAfterAPickAndOnReturnToItsTab() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbAcce).performClick();
        // hat_1 placed from the upper list, then hat_2 from the item box
        for (int i = 0; i < 2; i++) {
            studio.findViewById(R.id.vDcHat).performClick();
            StudioRun.waitFor(() -> EyeOverlay.activeFeature == 6 && studio.itemContainer.getChildCount() == 2);
            (i == 0 ? cell(studio.effectsList, 0) : studio.itemContainer.getChildAt(1)).performClick();
            // Leaving for the glasses tab and coming back means the checks below test the lit
            // state on return to the tab, not just right after the pick.
            studio.findViewById(R.id.vDcEyeglass).performClick();
            StudioRun.waitFor(() -> EyeOverlay.activeFeature == 4);
            studio.findViewById(R.id.vDcHat).performClick();
            StudioRun.waitFor(() -> EyeOverlay.activeFeature == 6 && studio.itemContainer.getChildCount() == 2);
            // Both lists must light item i: the container's tag holds the lit child and the
            // adapter's selected field holds its index.
            assertSame(studio.itemContainer.getChildAt(i), studio.itemContainer.getTag());
            assertEquals(i, ((ItemAdapter) studio.effectsList.getAdapter()).selected);
        }
        Screens.snap(studio, "placed-hat-lit");
        // a pick in either list, or the none icon, lights the same item in both
        cell(studio.effectsList, 0).performClick();
        assertSame(studio.itemContainer.getChildAt(0), studio.itemContainer.getTag());
        studio.itemContainer.getChildAt(1).performClick();
        assertEquals(1, ((ItemAdapter) studio.effectsList.getAdapter()).selected);
        // The none icon clears both lists: selected falls to -1 and the tag to null.
        studio.findViewById(R.id.noneImage).performClick();
        assertEquals(-1, ((ItemAdapter) studio.effectsList.getAdapter()).selected);
        assertNull(studio.itemContainer.getTag());
    }

    @Test
    public void fineTuneIsOffAfterADecorTabSwitchSoOneTapMovesTheItem() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbAcce).performClick();
        studio.findViewById(R.id.vDcNeckle).performClick();
        StudioRun.waitFor(() -> EyeOverlay.activeFeature == 3);
        cell(studio.effectsList, 0).performClick();
        studio.fineTuneButton.performClick(); // fine-tune on for the necklace
        // Switching tabs must turn fine-tune back off, which the button records as the tag "OFF".
        studio.findViewById(R.id.vDcHairBand).performClick();
        StudioRun.waitFor(() -> EyeOverlay.activeFeature == 2 && studio.itemContainer.getChildCount() == 2);
        Screens.snap(studio, "finetune-after-switch");
        assertEquals("OFF", studio.fineTuneButton.getTag());
        cell(studio.effectsList, 0).performClick();
        // After a pick, a single press turns fine-tune on again, now for the hairband.
        studio.fineTuneButton.performClick();
        RectF start = new RectF(EyeOverlay.faceLayer.bounds);
        // The drag starts inside the layer, 40 right of its left edge and 20 above its bottom, and
        // moves by (30, 20).
        drag(studio, start.left + 40, start.bottom - 20, 30, 20);
        // The layer follows the whole drag, so its left edge ends exactly 30 further right.
        assertEquals(start.left + 30, EyeOverlay.faceLayer.bounds.left, 0.01f);
        Screens.snap(studio, "finetune-moved");
    }

    @Test
    public void coversTabListsTheCoversAndSetsTheTappedOne() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbAcce).performClick();
        studio.findViewById(R.id.vDcMagaz).performClick();
        StudioRun.waitFor(() -> EyeOverlay.activeFeature == 5 && studio.itemContainer.getChildCount() == 2);
        assertEquals("deco_cover/cover_2.png", studio.itemNames.get(1));
        // A null name means place saves no screenshot; only the snap below does.
        assertTrue(place(studio, cell(studio.effectsList, 1), () -> studio.editorView.getPhotoRect(), null) > 0.15f);
        Screens.snap(studio, "cover-from-list");
    }

    @Test
    public void glassesLensesAreCentredOnTheEyes() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbAcce).performClick();
        studio.findViewById(R.id.vDcEyeglass).performClick();
        StudioRun.waitFor(() -> EyeOverlay.activeFeature == 4);
        Bitmap before = render(studio.editorView, null);
        cell(studio.effectsList, 0).performClick();
        Bitmap after = render(studio.editorView, "glasses-on-eyes");
        Screens.snap(studio, "glasses");
        float[] eyes = studio.editorView.eyeOverlay.partPoints; // (16,17) and (18,19), as placed
        // d is the horizontal gap between the two eye points, used as the unit for the vertical
        // probes.
        float d = eyes[18] - eyes[16];
        for (int k = 16; k < 20; k += 2) { // each lens covers its eye 0.2 d above and below it, not 0.4 d
            for (float dy : new float[]{-0.4f, -0.2f, 0.2f, 0.4f}) {
                int x = (int) eyes[k], y = (int) (eyes[k + 1] + dy * d);
                // Only probes with |dy| under 0.3 may change. With d = 60, the pixels 12 above and
                // below each eye must differ and those 24 away must not.
                assertEquals(dy + "", Math.abs(dy) < 0.3f, before.getPixel(x, y) != after.getPixel(x, y));
            }
        }
    }

    @Test
    public void cosplayModeBarsLoadAndDrawOnTheFace() throws Exception {
        MakeupStudio studio = cosplay();
        // The PH_COSPLAY extra sets the studio's static mode to 2.
        assertEquals(2, MakeupStudio.mode);

        int[] tabs = {R.id.vCsEyesMask, R.id.vCsMouLips, R.id.vCsPaint, R.id.vCsAnimal};
        String[] folders = {"cosplay_eyes/", "cosplay_lips/", "cosplay_draw/", "cosplay_hallo/"};
        for (int k = 0; k < tabs.length; k++) {
            int feature = k + 1;
            studio.findViewById(tabs[k]).performClick();
            // Cosplay tabs drive FeatureOverlay rather than EyeOverlay, with features 1 to 4 in
            // tab order.
            StudioRun.waitFor(() -> FeatureOverlay.activeFeature == feature && studio.itemContainer.getChildCount() == 2);
            assertEquals(View.VISIBLE, studio.cosplayBotBar.getVisibility());
            assertTrue(studio.items.get(1).imagePath.startsWith(folders[k]));
            assertTrue(folders[k], place(studio, studio.itemContainer.getChildAt(1), box(FeatureOverlay.faceLayer), "cosplay-" + feature) > 0.15f);
        }
        // The sub-tabs select the same features 1 to 3 as the first three bar tabs. Their item
        // lists start with those folders at index 0.
        int[] subTabs = {R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw};
        for (int k = 0; k < subTabs.length; k++) {
            int feature = k + 1;
            View tab = studio.findViewById(subTabs[k]);
            tab.performClick();
            StudioRun.waitFor(() -> FeatureOverlay.activeFeature == feature && studio.itemContainer.getChildCount() == 2);
            assertSame(tab, studio.bottomPanel.getTag());
            assertTrue(studio.items.get(0).imagePath.startsWith(folders[k]));
        }
    }

    @Test
    public void sparkleOverTheLoadedPhotoThenFacePaint() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        // The sparkle effect runs over a freshly opened photo with no item placed.
        ParticleEffect sparkle = studio.editorView.particleEffect;
        Bitmap shot = render(studio.editorView, "sparkle");
        int stars = 0;
        for (ParticleEffect.Particle p : sparkle.particles) {
            // Every particle, finished or not, must lie inside the photo rectangle.
            assertTrue(studio.editorView.getPhotoRect().contains(p.x, p.y));
            Bitmap star = sparkle.bitmaps[p.bitmapIndex];
            // A particle counts as a drawn star when it is still live, its offset is at least 6,
            // and the shot's pixel at its point equals the star bitmap's pixel at (8, 8).
            if (!p.done && p.offset >= 6 && shot.getPixel(p.x, p.y) == star.getPixel(8, 8)) {
                stars++;
            }
        }
        assertTrue(stars > 0);

        // The face paint tab uses FeatureOverlay feature 4, as the cosplay tabs do.
        studio.findViewById(R.id.vEtCospHallo).performClick();
        assertEquals("facepaint/paint_1.png", studio.itemNames.get(0));
        assertEquals(4, FeatureOverlay.activeFeature);
        assertTrue(place(studio, cell(studio.effectsList, 0), box(FeatureOverlay.faceLayer), "facepaint") > 0.3f);
    }

    @Test
    public void placedItemMovesScalesAndIsRemovedByTouch() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbAcce).performClick();
        cell(studio.effectsList, 0).performClick();
        studio.fineTuneButton.performClick(); // fine-tune on: the item takes touches
        Layer band = EyeOverlay.faceLayer;
        RectF start = new RectF(band.bounds);
        // Dragging from inside the item by (30, 20) shifts its left and bottom edges by exactly
        // that much.
        drag(studio, start.left + 40, start.bottom - 20, 30, 20);
        assertEquals(start.left + 30, band.bounds.left, 0.01f);
        assertEquals(start.bottom + 20, band.bounds.bottom, 0.01f);

        RectF moved = new RectF(band.bounds);
        drag(studio, moved.centerX(), moved.bottom, 0, 20); // the bottom handle
        // Pulling the bottom handle down 20 adds 40 to the height while keeping the aspect ratio
        // and centre x. A 100 by 50 box therefore becomes 180 by 90.
        assertEquals(moved.height() + 40, band.bounds.height(), 0.01f);
        assertEquals(moved.width() / moved.height(), band.bounds.width() / band.bounds.height(), 0.01f);
        assertEquals(moved.centerX(), band.bounds.centerX(), 0.01f);
        render(studio.editorView, "decor-moved");

        // The none icon removes the placed item and leaves its layer empty.
        studio.findViewById(R.id.noneImage).performClick();
        assertTrue(band.isEmpty());
    }
}
