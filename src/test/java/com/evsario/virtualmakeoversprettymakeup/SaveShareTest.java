package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.makeup.FaceRetouchTool;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    @Test public void explore() throws Exception {
        MakeupStudio s = StudioRun.open(StudioRun.photo("face.png")).get();
        System.out.println("EYE empty " + FaceRetouchTool.leftEye.isEmpty() + " brow " + FaceRetouchTool.leftBrow.isEmpty() + " appDir " + AppMain.appDir);
        s.findViewById(R.id.vMkBrow).performClick();
        StudioRun.waitFor(() -> true);
        s.categoryPanel.performClick();
        StudioRun.waitFor(() -> true);
        ((android.view.ViewGroup) ((android.view.ViewGroup) s.effectsList.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        Thread.sleep(300);
        StudioRun.waitFor(() -> true);
        System.out.println("EYE2 empty " + FaceRetouchTool.leftEye.isEmpty() + " brow " + FaceRetouchTool.leftBrow.isEmpty());
        Screens.snap(s, "brow");
        s.findViewById(R.id.btSave).performClick();
        StudioRun.waitFor(() -> s.bottomPanel2.getVisibility() == View.VISIBLE);
        System.out.println("PATH " + s.pendingPath + " last " + MakeupStudio.lastSavedPath + " exists " + new java.io.File(s.pendingPath).exists());
        Screens.snap(s, "save-panel");
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        Bitmap b = BitmapFactory.decodeFile(s.pendingPath);
        System.out.println("BMP " + b);
        java.nio.file.Files.copy(new java.io.File(s.pendingPath).toPath(), new java.io.File("screens/saved.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        Bitmap db = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(db));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("screens/saved-dialog.png")) { db.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
