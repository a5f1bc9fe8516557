package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesTest {
    static Bitmap last;
    static Bitmap shot(MakeupStudio s) {
        View v = s.editorView;
        s.editorView.particleEffect = null;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
    static int diff(Bitmap a, Bitmap b) {
        int n = 0;
        for (int y = 0; y < a.getHeight(); y += 2) for (int x = 0; x < a.getWidth(); x += 2) if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
        return n;
    }
    static void step(MakeupStudio s, String name) throws Exception {
        StudioRun.waitFor(() -> true);
        Thread.sleep(300);
        StudioRun.waitFor(() -> true);
        Bitmap b = shot(s);
        System.out.println("DIFF " + name + " " + diff(last, b) + " photo " + diff(p0, s.editorView.photo));
        last = b;
        File f = new File("screens", "cat-" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        Screens.snap(s, "cat-full-" + name);
    }
    static Bitmap p0;
    static void tapList(MakeupStudio s, int i) {
        ((ViewGroup) ((ViewGroup) s.effectsList.getChildAt(0)).getChildAt(0)).getChildAt(i).performClick();
        StudioRun.waitFor(() -> true);
    }
    static void tapBox(MakeupStudio s, int i) {
        System.out.println("BOX " + s.itemContainer.getChildCount());
        s.itemContainer.getChildAt(i).performClick();
        StudioRun.waitFor(() -> true);
    }
    static void click(MakeupStudio s, int id) {
        System.out.println("CLICK " + s.getResources().getResourceEntryName(id));
        assertTrue(s.findViewById(id).performClick());
        StudioRun.waitFor(() -> true);
    }
    static void seek(MakeupStudio s, int v) {
        s.adHelper.setProgress(v);
        ((android.widget.SeekBar.OnSeekBarChangeListener) new app.makeup.IntensitySeekListener(s)).onStopTrackingTouch(s.adHelper);
        StudioRun.waitFor(() -> true);
    }

    @Test public void explore() throws Exception {
        MakeupStudio s = StudioRun.open(StudioRun.photo("face.png")).get();
        p0 = s.editorView.photo.copy(Bitmap.Config.ARGB_8888, false);
        last = shot(s);
        step(s, "0");
        click(s, R.id.vMbMouth); step(s, "mouth");
        tapList(s, 3); step(s, "mouth3");
        click(s, R.id.vEtLipColor); tapList(s, 6); step(s, "lipcolor6");
        click(s, R.id.vEtTeethWhiten); seek(s, 90); step(s, "teeth");
        click(s, R.id.vMbeye); step(s, "eye");
        tapList(s, 2); step(s, "eye2");
        int[] eyes = {R.id.vEtEyeline, R.id.vEtEyedlid, R.id.vEtEyelash, R.id.vEtEyeshadow, R.id.vEtEyeball};
        for (int id : eyes) { click(s, id); step(s, s.getResources().getResourceEntryName(id)); tapList(s, 1); step(s, s.getResources().getResourceEntryName(id) + "1"); }
        click(s, R.id.vEtredeye); step(s, "redeye");
        click(s, R.id.redEyes); step(s, "redEyes");
        click(s, R.id.vMkBrow); step(s, "brow");
        click(s, R.id.vEtBrowTexel); step(s, "browTexel"); tapBox(s, 1); step(s, "browTexel1");
        click(s, R.id.vEtBrowColor); step(s, "browColor"); tapBox(s, 3); step(s, "browColor3");
        click(s, R.id.vEtBrowClean); step(s, "browClean"); seek(s, 80); step(s, "browClean80");
        click(s, R.id.vMkBlush); step(s, "blush"); tapBox(s, 1); step(s, "blush1");
    }

    static void touch(MakeupStudio s, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        s.onTouchEvent(android.view.MotionEvent.obtain(t, t, 0, x0, y0, 0));
        s.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 2, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        s.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, 1, x1, y1, 0));
        StudioRun.waitFor(() -> true);
    }

    @Test public void explore2() throws Exception {
        MakeupStudio s = StudioRun.open(StudioRun.photo("face.png")).get();
        p0 = s.editorView.photo.copy(Bitmap.Config.ARGB_8888, false);
        last = shot(s);
        click(s, R.id.vMkBlush); step(s, "blush"); tapList(s, 1); step(s, "blush1");
        click(s, R.id.vMbHair); step(s, "hair"); tapList(s, 1); step(s, "hair1");
        click(s, R.id.vEtHairColor); step(s, "hairColor"); tapBox(s, 3); step(s, "hairColor3");
        click(s, R.id.vEtHairStyle); step(s, "hairStyle"); tapBox(s, 0); step(s, "hairStyle0");
        touch(s, 150, 150, 180, 120); step(s, "hairdrag");
        click(s, R.id.vMkHair); step(s, "mkhair"); tapBox(s, 1); step(s, "mkhair1");
        click(s, R.id.vMbBeauty); step(s, "beauty");
        int[] bb = {R.id.vBbFaceSmooth, R.id.vBbFaceWhiten, R.id.vBbFaceVLine, R.id.vBbSlim, R.id.vBbBlemish};
        for (int id : bb) { click(s, id); step(s, s.getResources().getResourceEntryName(id)); seek(s, 90); step(s, s.getResources().getResourceEntryName(id) + "90"); touch(s, 150, 250, 120, 230); step(s, s.getResources().getResourceEntryName(id) + "drag"); }
        s.seekBar.setProgress(20); step(s, "smoother");
        click(s, R.id.vBbSkFilter); step(s, "skf"); tapBox(s, 1); step(s, "skf1");
        click(s, R.id.vBbCvFilter); step(s, "cvf"); tapBox(s, 1); step(s, "cvf1");
        click(s, R.id.vEtBeRetouch); step(s, "beRetouch"); seek(s, 80); step(s, "beRetouch80");
        click(s, R.id.vEtBeFSkin); step(s, "beFSkin"); tapBox(s, 0); step(s, "beFSkin0");
        click(s, R.id.vEtBeFCurve); step(s, "beFCurve"); tapBox(s, 0); step(s, "beFCurve0");
        s.showCategory(11, -1); step(s, "eff");
        click(s, R.id.vEtEffBlur); step(s, "blur"); seek(s, 90); step(s, "blur90");
        click(s, R.id.vEtEffOil); step(s, "oil");
        click(s, R.id.vEtEffDisplace); step(s, "disp");
    }
}
