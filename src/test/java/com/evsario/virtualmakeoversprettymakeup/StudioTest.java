/*
 * Robolectric tests, run with native graphics so bitmaps hold real pixels, drive the makeup studio
 * activity through its own views. Each test opens a photo through StudioRun, clicks tabs and list
 * cells, lets the main looper settle, and then checks the editor view's bitmap, its layer arrays
 * and which bars are shown. Much of what is checked lives in static fields (PhotoLayers' arrays,
 * EditorState.lastUri, MakeupStudio.isPremium and prefs, FaceMakeupEditor.brushPaint,
 * SlimOverlay.maskBitmap), so the assertions read those fields directly. Tests that swap the
 * AsyncTask executor put a working one back before they end. The cells and touch helpers reach
 * list items and build slider and button touches.
 */
package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import app.makeup.EditorState;
import app.makeup.FaceMakeupEditor;
import app.makeup.PhotoLayers;
import app.makeup.SlimOverlay;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The studio core: open a photo, looks, slider, compare, fine-tune, apply/cancel, reset, back, every tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudioTest {
    @Test
    public void openingAPhotoShowsItFindsTheFaceAndAppliesTheDefaultLook() throws Exception {
        File file = StudioRun.photo("face.png");
        MakeupStudio studio = StudioRun.open(file).get();
        Bitmap photo = studio.editorView.photo;
        // Width and height are checked separately, so a rotated bitmap with its sides swapped
        // would fail.
        assertEquals(300, photo.getWidth());
        assertEquals(400, photo.getHeight());
        // A non-null facePoints is taken as the sign that the face search found the face.
        assertNotNull(studio.editorView.photoLayers.facePoints);
        // The count compares the editor's bitmap with a fresh decode of the same file; more than
        // 1000 differing pixels means the look was painted into the working bitmap itself.
        assertTrue(StudioRun.differing(photo, BitmapFactory.decodeFile(file.getPath())) > 1000); // the default look's smoothing
        assertNotNull(studio.editorView.particleEffect);
        // Screens.snap's return value is printed so the rendered image can be found after the run.
        System.out.println("studio drawn to " + Screens.snap(studio, "studio-open"));
    }

    @Test
    public void noFaceOffersReselectAndHome() throws Exception {
        // The photo is built with Color.GRAY, so the face search is expected to find nothing and
        // the no-face dialog appears instead of the editor.
        MakeupStudio studio = StudioRun.open(PickerTest.photo("Pictures", Color.GRAY)).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(studio.getString(R.string.detect_no_faces), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // With btClose hidden, the dialog cannot be dismissed without picking one of its choices.
        assertEquals(View.GONE, dialog.findViewById(R.id.btClose).getVisibility());
        Button reselect = dialog.findViewById(R.id.btOK);
        assertEquals("Re-Select", reselect.getText().toString());
        reselect.performClick(); // loads the photo again, and finds no face again
        // Identity against the first dialog is the signal that the second load and search have
        // run.
        StudioRun.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertTrue(again != dialog && again.isShowing());
        Button home = again.findViewById(R.id.btNo);
        assertEquals("Home", home.getText().toString());
        home.performClick();
        // Home both dismisses the dialog and finishes the studio.
        assertFalse(again.isShowing());
        assertTrue(studio.isFinishing());
    }

    @Test
    public void aPhotoSharedFromAnotherAppOpensFromTheIntentData() throws Exception {
        StudioRun.home();
        Uri shared = Uri.fromFile(StudioRun.photo("shared.png"));
        // AppMain receives the shared photo as ACTION_VIEW data; Robolectric only records the
        // activity it starts, so the next line fetches that intent.
        Robolectric.buildActivity(AppMain.class, new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "image/png")).setup();
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // EXTERNAL in CoMode marks the launch as coming from another app's share.
        assertEquals("EXTERNAL", external.getStringExtra("CoMode"));
        // The studio is built by hand from the recorded intent, the way the system would have
        // launched it.
        MakeupStudio studio = Robolectric.buildActivity(MakeupStudio.class, external).setup().get();
        // unsavedEdits turning true is used as the signal that the photo loaded and the first look
        // was applied.
        StudioRun.waitFor(() -> studio.unsavedEdits);
        // The studio records the shared Uri in the static EditorState.lastUri.
        assertEquals(shared, EditorState.lastUri);
        assertEquals(300, studio.editorView.photo.getWidth());
        assertNotNull(studio.editorView.photoLayers.facePoints);
    }

    @Test
    public void photoPlacedBeforeTheFaceIsFoundPrintsNoError() throws Exception {
        StudioRun.home();
        // The photo is handed over through the static lastUri rather than through the intent's
        // data.
        EditorState.lastUri = Uri.fromFile(StudioRun.photo("face.png"));
        List<Runnable> later = new ArrayList<>();
        // The photo loads at once; the face search waits until the screen is laid out.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Only the first submitted task runs at once; every task, that one included, is
            // recorded so the rest can be released later.
            if (later.isEmpty()) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
            }
            later.add(task);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupStudio.class).putExtra("CoMode", "PH_MAKEUP");
        ActivityController<MakeupStudio> controller = Robolectric.buildActivity(MakeupStudio.class, intent).create().start().postCreate(null).resume();
        MakeupStudio studio = controller.get();
        // Once pendingRunnable is set, the editor has the photo but is holding work until its view
        // has a size.
        StudioRun.waitFor(() -> studio.editorView.pendingRunnable != null);
        // System.err is captured so that any stack trace the app prints, even one it catches
        // itself, lands in log for the assertion below.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // visible() attaches and lays out the window, which is the point at which the held
            // work may run.
            controller.visible();
            // The real executor goes back first, so any task that the released ones start also
            // runs normally.
            ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Index 0 already ran when it was submitted, so only the later tasks are handed to the
            // pool.
            later.subList(1, later.size()).forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
            StudioRun.waitFor(() -> studio.unsavedEdits);
        } finally {
            // Restoring in finally keeps a failing wait from leaving later tests printing into the
            // buffer.
            System.setErr(err);
        }
        // The captured log is the failure message, so a failing run shows the stack trace.
        assertFalse(log.toString(), log.toString().contains("Exception"));
        assertNotNull(studio.editorView.photoLayers.facePoints);
    }

    @Test
    public void theWholePhotoShowsBetweenTheTopBarAndTheBottomBars() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        // The mouth tab is opened first so the bottom bars are up while the photo area is
        // measured.
        studio.findViewById(R.id.vMbMouth).performClick();
        StudioRun.settle();
        int[] editor = new int[2], top = new int[2], bars = new int[2];
        studio.editorView.getLocationInWindow(editor);
        studio.findViewById(R.id.vTopBar).getLocationInWindow(top);
        studio.findViewById(R.id.vBottomBars).getLocationInWindow(bars);
        // getPhotoRect is in the editor's own coordinates, so it is shifted by the editor's window
        // position before being compared with the bars' window positions.
        RectF photo = studio.editorView.getPhotoRect();
        photo.offset(editor[0], editor[1]);
        // The photo must start at or below the top bar's bottom edge and end at or above the
        // bottom bars' top edge.
        assertTrue(photo.top >= top[1] + studio.findViewById(R.id.vTopBar).getHeight());
        assertTrue(photo.bottom <= bars[1]);
        Screens.snap(studio, "studio-photo-area");
    }

    @Test
    public void eachToolShowsOnlyItsOwnBarsAndThePhotoKeepsItsRoom() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        // Each id must already be on screen before it is clicked, so the order walks from the eye
        // tab through the jewellery tools to the earrings.
        for (int id : new int[]{R.id.vMbeye, R.id.vMbMakeup, R.id.vMkJewel, R.id.vEtJewelEar}) {
            assertTrue(studio.findViewById(id).isShown());
            studio.findViewById(id).performClick();
            StudioRun.settle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the bars' animations and a layout
        assertFalse(studio.eyesBar.isShown()); // the eye tools
        assertFalse(studio.effectsList.isShown()); // the lip colours
        assertTrue(studio.itemContainer.getChildCount() > 0 && studio.itemContainer.isShown()); // the earrings
        // The editor must keep at least 200 pixels of height for the photo while these bars are
        // open.
        assertTrue(studio.editorView.getHeight() >= 200);
        Screens.snap(studio, "studio-jewel-bars");

        // The same walk is repeated on the studio DecorTest.cosplay returns, ending in a tool that
        // must leave all three bars hidden.
        studio = DecorTest.cosplay();
        for (int id : new int[]{R.id.vMbeye, R.id.vCsAnimal, R.id.vEtCospHallo, R.id.vEtCospEyes}) {
            studio.findViewById(id).performClick();
            StudioRun.settle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(studio.eyesBar.isShown() || studio.effectsList.isShown() || studio.bottomPanel.isShown());
        assertTrue(studio.editorView.getHeight() >= 200);
    }

    @Test
    public void overlaysLandOnAnOffCentreFace() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("aside.png", 420, 320, 110, 170)).get();
        studio.findViewById(R.id.vMbMouth).performClick();
        StudioRun.settle();
        // The mouth box is given in photo pixels and mapped through the photo matrix into the
        // editor view's coordinates, so it matches what the editor shows on screen.
        RectF mouth = new RectF(80, 225, 140, 250);
        studio.editorView.getPhotoMatrix().mapRect(mouth);
        // The third lip cell is placed against the mapped mouth box, and DecorTest.place's result
        // must exceed 0.3.
        assertTrue(DecorTest.place(studio, cells(studio.effectsList).getChildAt(2), () -> mouth, "studio-aside-lips") > 0.3f);
    }

    @Test
    public void looksTabAppliesTheTappedLookAndAsksForARatingFromTheEighth() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbLooks).performClick();
        StudioRun.settle();
        ViewGroup looks = cells(studio.effectsList);
        assertEquals(8, looks.getChildCount()); // one per look of filter.json
        Screens.snap(studio, "studio-before-look");
        // The sixth cell is index 5; applying it must set lip colour 9 and switch the eyelash
        // layer's image.
        looks.getChildAt(5).performClick();
        StudioRun.settle();
        assertEquals(9, studio.editorView.makeupState.lipColorIndex); // look 6 of filter.json
        // The slot for mode 2 must hold the lash image the look names.
        assertEquals("eyelash/lash_1.png", PhotoLayers.layerPaths[PhotoLayers.indexForMode(2)]);
        System.out.println("look applied: " + Screens.snap(studio, "studio-after-look"));

        // The eighth look is gated: the first tap opens the rating dialog instead of applying it.
        looks.getChildAt(7).performClick();
        StudioRun.settle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(9, studio.editorView.makeupState.lipColorIndex); // not applied
        // Cancelling the rating still unlocks: isPremium and the rateUspopup preference are both
        // set, so the second tap applies look 8.
        rate.findViewById(R.id.btncancel).performClick();
        assertFalse(rate.isShowing());
        assertTrue(MakeupStudio.isPremium);
        assertTrue(MakeupStudio.prefs.getBoolean("rateUspopup", false));
        looks.getChildAt(7).performClick();
        StudioRun.settle();
        assertEquals(10, studio.editorView.makeupState.lipColorIndex);

        studio.textureTab.performClick(); // Costume: filter1.json's looks, rated: in full
        cells(studio.effectsList).getChildAt(1).performClick(); // Rose: its warm texture filter
        StudioRun.settle();
        // The sampled corner pixel must no longer hold that colour once the Rose filter is drawn.
        assertNotEquals(Color.rgb(120, 160, 200), studio.editorView.photo.getPixel(3, 3));
        Screens.snap(studio, "studio-costume-look");
    }

    @Test
    public void slidersShowTheirValueWhileDraggedAndSetTheIntensityOnRelease() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        // The eye tools' bar with its slider (sbEtVal), then lipstick with the side slider (sideSeekBar).
        int[] tabs = {R.id.vMbeye, R.id.vMkLips};
        // bars is indexed in step with tabs: i 0 is the eye slider and i 1 the lipstick slider.
        SeekBar[] bars = {studio.intensitySeekBar, studio.sideSeekBar};
        for (int i = 0; i < 2; i++) {
            studio.findViewById(tabs[i]).performClick();
            StudioRun.settle();
            SeekBar bar = bars[i];
            assertTrue(bar.isShown());
            // The drag runs from 10% to 60% of the track's inner width; the range 40 to 80 leaves
            // slack for how SeekBar maps the touch to progress.
            touch(bar, MotionEvent.ACTION_DOWN, 0.1f);
            touch(bar, MotionEvent.ACTION_MOVE, 0.6f);
            int value = bar.getProgress();
            assertTrue(value > 40 && value < 80);
            // The value text follows the thumb only while the finger is down.
            assertTrue(studio.showValText.isShown());
            assertEquals("" + value, studio.showValText.getText().toString());
            touch(bar, MotionEvent.ACTION_UP, 0.6f);
            assertFalse(studio.showValText.isShown());
            // Release converts progress into alpha: the eye layer gets value/100×255 and the
            // lipstick value/100×85, each truncated, so progress 50 would give 127 and 42.
            assertEquals(i == 0 ? (int) (value / 100.0 * 255.0) : (int) (value / 100f * 85f), i == 0
                    ? studio.editorView.photoLayers.layerAlphas[PhotoLayers.indexForMode(PhotoLayers.currentMode)]
                    : studio.editorView.faceMakeupEditor.alphaLevel);
        }
    }

    @Test
    public void holdingCompareShowsTheOriginalAndReleasingShowsTheEdit() throws Exception {
        File file = StudioRun.photo("face.png");
        MakeupStudio studio = StudioRun.open(file).get();
        Bitmap original = BitmapFactory.decodeFile(file.getPath());
        studio.findViewById(R.id.vMbeye).performClick(); // shows the editor's top bar with its own compare button
        // Both compare buttons, the studio's and the editor top bar's, must behave the same way.
        for (int id : new int[]{R.id.btCompare, R.id.btEtCompare}) {
            View button = studio.findViewById(id);
            assertTrue(button.isShown());
            // A press shows the original: skipDraw is set and the photo bitmap matches the file
            // pixel for pixel.
            touch(button, MotionEvent.ACTION_DOWN, 0.5f);
            StudioRun.settle();
            assertTrue(studio.editorView.skipDraw);
            assertEquals(0, StudioRun.differing(original, studio.editorView.photo));
            // Releasing brings the edited bitmap back, again more than 1000 pixels away from the
            // original.
            touch(button, MotionEvent.ACTION_UP, 0.5f);
            StudioRun.settle();
            assertFalse(studio.editorView.skipDraw);
            assertTrue(StudioRun.differing(original, studio.editorView.photo) > 1000);
        }
    }

    @Test
    public void fineTuneButtonTogglesTheToolsPoints() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbeye).performClick();
        // Fine tuning is offered on the lipstick tool, which is reached through the eye tab's bar.
        studio.findViewById(R.id.vMkLips).performClick();
        StudioRun.settle();
        Button fineTune = studio.fineTuneButton;
        assertTrue(fineTune.isShown());
        // The button's tag records its state as the strings OFF and ON; each click flips the tag
        // and the editor's editing flag together.
        assertEquals("OFF", fineTune.getTag());
        fineTune.performClick();
        assertEquals("ON", fineTune.getTag());
        assertTrue(studio.editorView.faceMakeupEditor.editing);
        fineTune.performClick();
        assertEquals("OFF", fineTune.getTag());
        assertFalse(studio.editorView.faceMakeupEditor.editing);
    }

    @Test
    public void subToolCancelRevertsAndOkKeepsThePick() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        View eyes = studio.findViewById(R.id.vMbeye);
        eyes.performClick(); // the eyes bar and eyelashes, with OK and Cancel
        // After the eye tab opens, currentMode is the eyelash mode, so lashes is that layer's slot
        // in the static arrays.
        int lashes = PhotoLayers.indexForMode(PhotoLayers.currentMode);
        String before = PhotoLayers.layerPaths[lashes];
        cells(studio.effectsList).getChildAt(1).performClick();
        // The picked bitmap is kept so the test can check what Cancel and OK do with it.
        Bitmap picked = PhotoLayers.layerBitmaps[lashes];
        assertEquals(studio.itemNames.get(1), PhotoLayers.layerPaths[lashes]);
        // Cancel recycles the picked bitmap, puts back the previous path, hides the item panel and
        // slides the eyes bar back in.
        studio.cancelButton.performClick();
        assertTrue(picked.isRecycled());
        assertEquals(before, PhotoLayers.layerPaths[lashes]);
        assertEquals(View.GONE, studio.bottomPanel.getVisibility());
        assertEquals(View.VISIBLE, studio.eyesBar.getVisibility());
        assertNotNull(studio.eyesBar.getAnimation()); // the tab's bar slides back in

        eyes.performClick(); // closes the eyes bar
        eyes.performClick();
        cells(studio.effectsList).getChildAt(1).performClick();
        picked = PhotoLayers.layerBitmaps[lashes];
        // OK leaves the picked bitmap in place, not recycled, and reports Applied in a toast.
        studio.okButton.performClick();
        assertEquals("Applied", ShadowToast.getTextOfLatestToast());
        assertFalse(picked.isRecycled());
        assertEquals(picked, PhotoLayers.layerBitmaps[lashes]);
        assertEquals(View.GONE, studio.bottomPanel.getVisibility());

        studio.findViewById(R.id.vEtEyedlid).performClick(); // after OK an eye tool shows its list, OK and Cancel again
        assertTrue(studio.effectsList.isShown() && studio.okButton.isShown() && studio.cancelButton.isShown());
        cells(studio.effectsList).getChildAt(1).performClick();
        assertEquals(studio.itemNames.get(1), PhotoLayers.layerPaths[PhotoLayers.indexForMode(PhotoLayers.currentMode)]);
        studio.findViewById(R.id.vMbBeauty).performClick();
        studio.findViewById(R.id.vBbFaceSmooth).performClick(); // a preset hides OK and Cancel
        StudioRun.settle();
        // Coming back to the eye tab after a preset must bring OK and Cancel back.
        eyes.performClick();
        assertTrue(studio.effectsList.isShown() && studio.okButton.isShown() && studio.cancelButton.isShown());
    }

    @Test
    public void noneIconResetsTheCurrentCategory() throws Exception {
        File file = StudioRun.photo("face.png");
        MakeupStudio studio = StudioRun.open(file).get();
        // One none icon serves every category; what it clears depends on the tab that is open.
        View none = studio.findViewById(R.id.noneImage);

        studio.findViewById(R.id.vMbMouth).performClick();
        cells(studio.effectsList).getChildAt(2).performClick();
        assertNotEquals(0, FaceMakeupEditor.brushPaint.getAlpha());
        // For lipstick, none leaves the brush alpha at 1, not 0.
        none.performClick();
        assertEquals(1, FaceMakeupEditor.brushPaint.getAlpha());

        studio.findViewById(R.id.vMbHair).performClick();
        // The first hair cell builds the mask bitmap that the none icon then clears.
        cells(studio.effectsList).getChildAt(0).performClick();
        StudioRun.settle();
        assertNotNull(SlimOverlay.maskBitmap);
        none.performClick();
        assertNull(SlimOverlay.maskBitmap);

        studio.findViewById(R.id.vMbLooks).performClick();
        none.performClick(); // looks: back to the plain photo
        StudioRun.settle();
        // Zero differing pixels means every look effect, the default smoothing included, was
        // undone.
        assertEquals(0, StudioRun.differing(BitmapFactory.decodeFile(file.getPath()), studio.editorView.photo));
    }

    @Test
    public void backAsksToSaveOnceThePhotoIsEditedAndLeavesBefore() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        // Both halves of the key press are sent, as a real back press delivers them.
        studio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        studio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        assertEquals("Save change?", ((TextView) save.findViewById(R.id.tvTitle)).getText().toString());
        // btClose dismisses the save prompt without leaving the studio.
        save.findViewById(R.id.btClose).performClick();
        assertFalse(save.isShowing());
        // The on-screen back button asks again with a new dialog, and that dialog's Cancel keeps
        // the studio open.
        studio.findViewById(R.id.vBack1).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != save && again.isShowing());
        again.findViewById(R.id.btCancel).performClick();
        assertFalse(again.isShowing());
        assertFalse(studio.isFinishing());

        Intent intent = new Intent(studio, MakeupStudio.class).putExtra("CoMode", "PH_MAKEUP");
        // A do-nothing executor drops every AsyncTask, so this second studio never gets a photo.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the photo never loads
        try {
            MakeupStudio loading = Robolectric.buildActivity(MakeupStudio.class, intent).setup().get();
            loading.findViewById(R.id.vBack1).performClick();
            // With nothing loaded, back finishes at once and no new dialog appears; the latest
            // dialog is still the earlier one.
            assertTrue(loading.isFinishing());
            assertEquals(again, ShadowDialog.getLatestDialog());
        } finally {
            // reset puts the default executor back so later tests load their photos.
            ShadowPausedAsyncTask.reset();
        }
    }

    /** The item views a RecyclerView shows. */
    private static ViewGroup cells(View recycler) {
        // The list's first child holds a container whose first child holds the cells; each cast
        // fails if the layout nests differently.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) recycler).getChildAt(0)).getChildAt(0);
    }

    /** A touch at the given fraction of the view's width, in the view's middle. */
    private static void touch(View view, int action, float at) {
        long now = SystemClock.uptimeMillis();
        // x is measured inside the padding: a width of 500 with padding of 20 on each side and at
        // 0.6 gives 20 + 0.6 × 460 = 296.
        float x = view.getPaddingLeft() + at * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        // The event has a single pointer at the view's vertical middle and no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, which returns it to MotionEvent's pool.
        event.recycle();
    }
}
