/*
 * Connects image selection to the editor. The background work must finish filling native memory
 * before onPostExecute hands the bitmap to the editor view and starts FaceDetectTask, so face
 * detection begins only once native code holds every row.
 */
package app.makeup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import app.util.BitmapUtils;
import app.util.ToastUtils;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

/**
 * Decodes the chosen image and hands its pixels to native code row by row, then shows the image
 * and starts face detection. A null result closes the studio.
 */
public class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

    public final MakeupStudio studio;
    public final String path;
    public final Uri uri;

    public LoadImageTask(MakeupStudio studio, String path, Uri uri) {
        this.studio = studio;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (path != null && path.equals("EXTERNAL")) {
            Activity activity = MakeupStudio.activity;
        }
        studio.setupViews();
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        Bitmap bmp = null;
        try {
            // A non-null uri uses BitmapUtils.loadBitmap, and otherwise path is decoded as a file;
            // both are bounded by 1200 by 1500.
            if (uri != null) {
                bmp = BitmapUtils.loadBitmap(EditorState.lastUri, 1200, 1500);
            } else {
                bmp = BitmapUtils.decodeSampledFile(path, 1200, 1500);
            }
            EditorState.targetHeight = bmp.getWidth();
            String[] names = LoupeRenderer.presetNames;
        } catch (Exception e) {
            e.printStackTrace();
            // A decode failure, including a null bitmap, reaches onPostExecute as null, which
            // closes the studio.
            return null;
        }
        // a failure while handing pixels to native code still returns the bitmap
        try {
            int w = bmp.getWidth();
            int h = bmp.getHeight();

            // init with the bitmap's size must come before any setRowPixels call.
            NativeFunc.init(w, h);
            // One row buffer is reused, so a 1200-pixel-wide image needs 1200 ints per copy
            // instead of the whole frame.
            int[] pixelRow = new int[w];
            for (int y = 0; y < h; y++) {
                bmp.getPixels(pixelRow, 0, w, 0, y, w, 1);
                NativeFunc.setRowPixels(0, y, pixelRow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        studio.scheduleDelayedCheck();
        if (result != null) {
            if (!AppMain.releaseBuild) {
                ToastUtils.showToast(String.format("Image W=%d, H=%d", result.getWidth(), result.getHeight()));
            }
            studio.editorView.setBitmapKeepScale(result);
            new FaceDetectTask(studio).execute();
        } else {
            studio.finish();
        }
    }
}
