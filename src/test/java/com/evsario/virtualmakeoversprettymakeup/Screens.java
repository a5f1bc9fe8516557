/*
 * Draws an activity's whole decor view into a bitmap and writes it as a PNG under screens/ in the
 * working directory, returning the absolute file so tests can print it.
 */
package com.evsario.virtualmakeoversprettymakeup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Draws what an activity shows into target/screens/NAME.png (tests run in target/). */
public final class Screens {
    public static File snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Clamped to 1 because createBitmap rejects a zero size, as a view that is not yet laid
        // out would have.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("screens", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
