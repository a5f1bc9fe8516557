package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import app.makeup.FaceMakeupEditor;
import app.makeup.LoupeRenderer;
import app.makeup.PhotoLayers;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/** Studio categories: a tab (the real view), an item, and the photo as the editor draws it changes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesTest {
    private MakeupStudio studio;
    private Bitmap before;

    private void open() throws Exception {
        studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.editorView.particleEffect = null; // the load sparkle, drawn on its own clock
        before = shot();
    }

    /** The editor as drawn, in photo pixels (the photo area follows the bars shown). */
    private Bitmap shot() {
        Bitmap b = Bitmap.createBitmap(studio.editorView.photo.getWidth(), studio.editorView.photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Matrix toPhoto = new Matrix();
        studio.editorView.getPhotoMatrix().invert(toPhoto);
        canvas.concat(toPhoto);
        studio.editorView.draw(canvas);
        return b;
    }

    /** Waits until the editor shows a visible change since the last check, then takes the new look as base. */
    private void changed() {
        StudioRun.waitFor(() -> StudioRun.differing(shot(), before) > 80);
        StudioRun.settle();
        before = shot();
    }

    private View tap(int id) {
        View v = studio.findViewById(id);
        assertTrue(v.performClick());
        StudioRun.settle();
        return v;
    }

    /** Taps item i of the tab list (effectsList). */
    private void pick(int i) {
        DecorTest.cell(studio.effectsList, i).performClick();
    }

    /** Waits for the sub-bar loader to fill the item box with n cells, then taps cell i. */
    private void cell(int n, int i) {
        StudioRun.waitFor(() -> studio.itemContainer.getChildCount() == n);
        studio.itemContainer.getChildAt(i).performClick();
    }

    private void slide(int value) {
        studio.sideSeekBar.setProgress(value);
        shadowOf(studio.sideSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(studio.sideSeekBar);
    }

    /** A stroke between two points of the photo. */
    private void drag(float x0, float y0, float x1, float y1) {
        float[] points = {x0, y0, x1, y1};
        studio.editorView.getPhotoMatrix().mapPoints(points);
        DecorTest.drag(studio, points[0], points[1], points[2] - points[0], points[3] - points[1]);
    }

    @Test
    public void lipsColourAndTeethWhitening() throws Exception {
        open();
        tap(R.id.vMbMouth);
        assertEquals("mouth", studio.currentCategory);
        pick(3);
        changed();
        tap(R.id.vEtLipColor);
        assertEquals("Lipstick", studio.editTitleText.getText().toString());
        pick(5);
        changed();
        slide(60);
        View teeth = tap(R.id.vEtTeethWhiten);
        assertSame(teeth, studio.bottomPanel.getTag());
        assertEquals(View.VISIBLE, studio.rightBar.getVisibility()); // the slider shows the teeth's strength
        assertEquals(studio.editorView.faceMakeupEditor.shadowAlpha, studio.sideSeekBar.getProgress());
        slide(90);
        changed();
        Screens.snap(studio, "categories-lips");
    }

    @Test
    public void eyeToolsAndLensToggle() throws Exception {
        open();
        tap(R.id.vMbeye);
        assertEquals(View.VISIBLE, studio.eyesBar.getVisibility());
        // The tools in the order the editor draws their layers (placeholder art is solid, so a
        // layer hides the ones drawn before it).
        int[] tools = {R.id.vEtEyeball, R.id.vEtEyeshadow, R.id.vEtEyeline, R.id.vEtEyedlid, R.id.vEtEyelash};
        for (int id : tools) {
            tap(id);
            pick(1);
            changed();
        }
        tap(R.id.vEtredeye);
        assertEquals(View.VISIBLE, studio.colorListPanel.getVisibility());
        tap(R.id.redEyes); // clears the lens picked above
        assertTrue(PhotoLayers.eyeContactFront.isEmpty());
        tap(R.id.redEyes); // puts the eye-contact lens on
        assertFalse(PhotoLayers.eyeContactFront.isEmpty());
        Screens.snap(studio, "categories-eyes");
    }

    @Test
    public void browShapeColourAndCleaning() throws Exception {
        open();
        tap(R.id.vMbeye);
        tap(R.id.vMkBrow);
        assertEquals("eyebrows", studio.currentCategory);
        pick(2); // the colour list it opens on, with no brow placed yet
        assertEquals("Please choose a pattern!", ShadowToast.getTextOfLatestToast());
        View clean = tap(R.id.vEtBrowClean);
        assertSame(clean, studio.bottomPanel.getTag());
        slide(90);
        changed();
        assertTrue(studio.textureTab.performClick()); // Pattern tab
        pick(0);
        changed();
        tap(R.id.vEtBrowTexel);
        cell(2, 1);
        changed();
        tap(R.id.vMkBrow);
        pick(3); // tints the brow placed
        changed();
        assertTrue(studio.colorTab.performClick()); // Color tab
        pick(5);
        changed();
        tap(R.id.vEtBrowColor);
        cell(7, 3);
        changed();
        Screens.snap(studio, "categories-brows");
    }

    @Test
    public void blushOnTheCheeks() throws Exception {
        open();
        tap(R.id.vMbMouth);
        tap(R.id.vMkBlush);
        assertEquals("blush", studio.currentCategory);
        assertEquals(49, studio.sideSeekBar.getProgress()); // a fresh photo's blush strength, which a pick takes
        before = shot();
        pick(1);
        assertFalse(FaceMakeupEditor.primaryLayer.isEmpty());
        changed();
        slide(80);
        changed();
        assertTrue(studio.textureTab.performClick()); // the header's Pattern tab; pattern 0 is the one drawn
        for (int i = 1; i < 4; i++) {
            pick(i);
            changed();
        }
        Screens.snap(studio, "categories-blush");
    }

    @Test
    public void hairStyleColourAndMaskDrag() throws Exception {
        open();
        tap(R.id.vMbHair);
        pick(1);
        changed();
        assertTrue(studio.textureTab.performClick()); // the header's Color tab
        pick(3);
        changed();
        assertTrue(studio.colorTab.performClick()); // back to the Hair Style tab: each style once
        assertEquals(studio.getAssets().list("hair").length, studio.effectsList.getAdapter().getItemCount());
        tap(R.id.vEtHairColor);
        cell(20, 0); // no tint
        changed();
        tap(R.id.vEtHairStyle);
        cell(2, 0);
        changed();
        drag(45, 200, 25, 160); // a stroke on the hair mask (SlimFilterTask)
        changed();
        tap(R.id.vMbHair); // closes the hair bar
        tap(R.id.vMkHair);
        assertTrue(studio.hairBar.getWidth() > 0);
        cell(2, 1);
        changed();
        Screens.snap(studio, "categories-hair");
    }

    @Test
    public void beautyRetouchSlidersAndDrags() throws Exception {
        open();
        tap(R.id.vMbBeauty);
        assertEquals(View.VISIBLE, studio.faceToolLayout.getVisibility());
        tap(R.id.vBbFaceSmooth);
        slide(90);
        changed();
        tap(R.id.vBbFaceWhiten);
        changed();
        tap(R.id.vBbFaceVLine);
        slide(90);
        changed();
        tap(R.id.vBbSlim);
        drag(141, 214, 103, 195);
        changed();
        tap(R.id.vBbBlemish);
        drag(103, 195, 141, 214);
        changed();
        studio.smoothSeekBar.setProgress(25);
        changed();
        Screens.snap(studio, "categories-beauty");
    }

    @Test
    public void skinToneColourChangesTheSkin() throws Exception {
        open();
        studio.showCategory(15, 3); // the skin tone tool of the beauty category, with its colours
        StudioRun.settle();
        cell(LoupeRenderer.skinColors.length, 4);
        changed();
        Screens.snap(studio, "categories-skin-tone");
    }

    @Test
    public void skinAndSceneFilters() throws Exception {
        open();
        tap(R.id.vBbSkFilter);
        cell(2, 1);
        changed();
        int red = Color.red(studio.editorView.photo.getPixel(5, 5)); // the background's, 130: the scene filters' base
        tap(R.id.vBbCvFilter);
        cell(2, 1);
        changed();
        tap(R.id.vEtBeRetouch);
        assertEquals("Beauty Filters", studio.editTitleText.getText().toString());
        tap(R.id.vEtBeFSkin);
        cell(2, 0);
        changed();
        tap(R.id.vEtBeFCurve);
        cell(2, 0);
        changed();
        assertEquals(red + 5, Color.red(studio.editorView.photo.getPixel(5, 5))); // soft's red curve (130 to 141) at 50%
        Screens.snap(studio, "categories-filters");
    }

    @Test
    public void blurOilAndDisplaceEffects() throws Exception {
        open();
        studio.showCategory(11, -1); // the effect bar; no button opens it
        Bitmap start = before;
        tap(R.id.vEtEffBlur);
        changed();
        slide(90);
        changed();
        before = start;
        tap(R.id.vEtEffOil);
        changed();
        before = start;
        View displace = tap(R.id.vEtEffDisplace);
        assertSame(displace, studio.bottomPanel.getTag());
        changed();
        Screens.snap(studio, "categories-effects");
    }
}
