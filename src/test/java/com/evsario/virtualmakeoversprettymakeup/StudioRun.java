package com.evsario.virtualmakeoversprettymakeup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import app.makeup.EditorState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Opens a photo in the studio as the picker does: home screen first, then CoMode=PH_MAKEUP with EditorState.lastUri. */
public final class StudioRun {
    public static AppMain home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppMain home = Robolectric.buildActivity(AppMain.class).setup().get();
        waitFor(() -> home.loadingDialog == null || !home.loadingDialog.isShowing());
        return home;
    }

    /** A face-coloured oval (60, 80, 240, 330) with darker brows, eyes and mouth on blue, written as a PNG file. */
    public static File photo(String name) throws Exception {
        return photo(name, 300, 400, 150, 205);
    }

    /** The same face centred at (cx, cy) on a w x h photo; its mouth is the oval (cx - 30, cy + 55, cx + 30, cy + 80). */
    public static File photo(String name, int w, int h, int cx, int cy) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(120, 160, 200));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 190, 160));
        canvas.drawOval(cx - 90, cy - 125, cx + 90, cy + 125, paint);
        paint.setColor(Color.rgb(60, 40, 30));
        canvas.drawRect(cx - 60, cy - 54, cx - 20, cy - 46, paint);
        canvas.drawRect(cx + 20, cy - 54, cx + 60, cy - 46, paint);
        canvas.drawCircle(cx - 35, cy - 25, 12, paint);
        canvas.drawCircle(cx + 35, cy - 25, 12, paint);
        paint.setColor(Color.rgb(170, 80, 80));
        canvas.drawOval(cx - 30, cy + 55, cx + 30, cy + 80, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static ActivityController<MakeupStudio> open(File photo) {
        home();
        EditorState.lastUri = Uri.fromFile(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupStudio.class).putExtra("CoMode", "PH_MAKEUP");
        ActivityController<MakeupStudio> controller = Robolectric.buildActivity(MakeupStudio.class, intent).setup();
        MakeupStudio studio = controller.get();
        waitFor(() -> studio.unsavedEdits);
        return controller;
    }

    /** Idles the main looper until no AsyncTask has run for a few rounds. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0) > 3);
    }

    /** The number of pixels that differ between two bitmaps of the same size. */
    public static int differing(Bitmap a, Bitmap b) {
        int count = 0;
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getPixel(x, y) != b.getPixel(x, y)) count++;
        return count;
    }

    /** Runs the main looper and lets background tasks go on until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
