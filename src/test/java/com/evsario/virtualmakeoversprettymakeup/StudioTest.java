package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.makeup.EditorState;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudioTest {
    @Test
    public void explore() throws Exception {
        MakeupStudio studio = StudioRun.open(StudioRun.photo("face.png")).get();
        Bitmap photo = studio.editorView.photo;
        System.out.println("PHOTO " + photo.getWidth() + "x" + photo.getHeight() + " pts " + studio.curvePoints[0] + "," + studio.curvePoints[1]);
        System.out.println("PE " + studio.editorView.particleEffect);
        Screens.snap(studio, "studio-open");
        studio.findViewById(R.id.vMbLooks).performClick();
        StudioRun.waitFor(() -> true);
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) studio.effectsList).getChildAt(0)).getChildAt(0);
        System.out.println("LOOKS " + list.getChildCount() + " groups " + EditorState.stickerGroups.size());
        int before = photo.getPixel(150, 300);
        studio.adShown = false;
        list.getChildAt(2).performClick();
        StudioRun.waitFor(() -> studio.adShown);
        System.out.println("PIX " + Integer.toHexString(before) + " -> " + Integer.toHexString(studio.editorView.photo.getPixel(150, 300)));
        Screens.snap(studio, "studio-look2");
    }
}
