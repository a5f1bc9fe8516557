package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.makeup.EditorState;
import app.makeup.EyeOverlay;
import app.makeup.FeatureOverlay;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorTest {
    /** Cell i of a list the stand-in RecyclerView shows (list > scroller > row > cells). */
    static View cell(ViewGroup list, int i) {
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(i);
    }

    static Bitmap snap(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("screens", name + ".png").getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return b;
    }

    static void touch(MakeupStudio s, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        s.dispatchTouchEvent(e);
        e.recycle();
    }

    static void drag(MakeupStudio s, float x0, float y0, float x1, float y1) {
        touch(s, MotionEvent.ACTION_DOWN, x0, y0);
        touch(s, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(s, MotionEvent.ACTION_MOVE, x1, y1);
        touch(s, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void accessoriesAndDecorBar() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbAcce).performClick();
        StudioRun.waitFor(() -> true);
        System.out.println("cells " + studio.itemNames);
        cell(studio.effectsList, 0).performClick();
        StudioRun.waitFor(() -> true);
        System.out.println("layer " + EyeOverlay.faceLayer.bounds + " empty " + EyeOverlay.faceLayer.isEmpty());
        snap(studio.editorView, "decor-hairband");
        int[] ids = {R.id.vDcNeckle, R.id.vDcEyeglass, R.id.vDcEarrings, R.id.vDcHat, R.id.vDcMagaz};
        int[] features = {3, 4, 1, 6, 5};
        for (int k = 0; k < ids.length; k++) {
            int f = features[k];
            studio.findViewById(ids[k]).performClick();
            StudioRun.waitFor(() -> EyeOverlay.activeFeature == f);
            System.out.println("tab " + f + " names " + studio.itemNames + " items " + studio.items.size() + " box " + studio.itemContainer.getChildCount() + " title " + studio.editTitleText.getText());
            if (studio.itemContainer.getChildCount() > 0) studio.itemContainer.getChildAt(1).performClick();
            StudioRun.waitFor(() -> true);
            System.out.println("layer " + EyeOverlay.faceLayer.bounds + " empty " + EyeOverlay.faceLayer.isEmpty() + " second " + EyeOverlay.secondLayer.bounds + " cover " + studio.editorView.frameCover);
            snap(studio.editorView, "decor-" + f);
        }
        Screens.snap(studio, "decor-screen");
    }

    @Test
    public void jewellery() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMkJewel).performClick();
        System.out.println("title " + studio.editTitleText.getText() + " mode " + studio.editorView.mode);
        int[] ids = {R.id.vEtJewelEar, R.id.vEtJewelHBand, R.id.vEtJewelNeckle};
        for (int k = 0; k < 3; k++) {
            int f = k + 1;
            View tab = studio.findViewById(ids[k]);
            tab.performClick();
            StudioRun.waitFor(() -> EyeOverlay.activeFeature == f && studio.itemContainer.getChildCount() > 0);
            System.out.println("jewel " + f + " tag " + (studio.bottomPanel.getTag() == tab) + " box " + studio.itemContainer.getChildCount() + " items " + studio.items.get(0).description);
            studio.itemContainer.getChildAt(0).performClick();
            System.out.println("layer " + EyeOverlay.faceLayer.bounds + " empty " + EyeOverlay.faceLayer.isEmpty());
            snap(studio.editorView, "jewel-" + f);
        }
    }

    @Test
    public void cosplay() throws Exception {
        StudioRun.home();
        EditorState.lastUri = Uri.fromFile(StudioRun.photo("face.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupStudio.class).putExtra("CoMode", "PH_COSPLAY");
        MakeupStudio studio = Robolectric.buildActivity(MakeupStudio.class, intent).setup().get();
        StudioRun.waitFor(() -> studio.adShown);
        System.out.println("mode " + MakeupStudio.mode);
        int[] ids = {R.id.vCsEyesMask, R.id.vCsMouLips, R.id.vCsPaint, R.id.vCsAnimal};
        for (int k = 0; k < 4; k++) {
            int f = k + 1;
            studio.findViewById(ids[k]).performClick();
            StudioRun.waitFor(() -> FeatureOverlay.activeFeature == f && studio.itemContainer.getChildCount() > 0);
            System.out.println("cos " + f + " items " + studio.items.get(0).description + " title " + studio.editTitleText.getText() + " bar " + studio.cosplayBotBar.getVisibility());
            studio.itemContainer.getChildAt(0).performClick();
            System.out.println("layer " + FeatureOverlay.faceLayer.bounds + " empty " + FeatureOverlay.faceLayer.isEmpty());
            snap(studio.editorView, "cos-" + f);
        }
        int[] sub = {R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw};
        for (int k = 0; k < 3; k++) {
            int f = k + 1;
            View tab = studio.findViewById(sub[k]);
            tab.performClick();
            StudioRun.waitFor(() -> FeatureOverlay.activeFeature == f && studio.itemContainer.getChildCount() > 0);
            System.out.println("sub " + f + " lit " + (studio.bottomPanel.getTag() == tab) + " " + studio.items.get(0).description);
        }
        Screens.snap(studio, "cos-screen");
    }

    @Test
    public void facePaintAndSparkle() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        System.out.println("particles " + studio.editorView.particleEffect + " " + studio.editorView.particleEffect.particles[0].x);
        snap(studio.editorView, "sparkle");
        studio.findViewById(R.id.vEtCospHallo).performClick();
        System.out.println("paint " + studio.itemNames + " mode " + studio.editorView.mode + " f " + FeatureOverlay.activeFeature);
        cell(studio.effectsList, 0).performClick();
        System.out.println("layer " + FeatureOverlay.faceLayer.bounds + " empty " + FeatureOverlay.faceLayer.isEmpty());
        snap(studio.editorView, "facepaint");
    }

    @Test
    public void moveScaleRemove() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        studio.findViewById(R.id.vMbAcce).performClick();
        cell(studio.effectsList, 0).performClick();
        studio.applyButton.performClick();
        android.graphics.RectF b = new android.graphics.RectF(EyeOverlay.faceLayer.bounds);
        System.out.println("before " + b + " changed " + studio.editorView.eyeOverlay.changed);
        drag(studio, b.left + 40, b.bottom - 20, b.left + 70, b.bottom);
        System.out.println("moved " + EyeOverlay.faceLayer.bounds);
        b = new android.graphics.RectF(EyeOverlay.faceLayer.bounds);
        drag(studio, b.centerX(), b.bottom, b.centerX(), b.bottom + 20);
        System.out.println("scaled " + EyeOverlay.faceLayer.bounds);
        snap(studio.editorView, "moved");
        studio.findViewById(R.id.noneImage).performClick();
        System.out.println("removed " + EyeOverlay.faceLayer.isEmpty());
    }
}
