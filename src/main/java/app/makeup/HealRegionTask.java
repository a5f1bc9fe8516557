/*
 * Heals the stroke between two view points on a background thread while a loading indicator shows.
 * Both points and the brush size are mapped to photo pixels, and the brush mask is copied into a
 * byte array. Native code then gets the mask's top-left positions, its size and its bytes, after
 * which LoupeRenderer.loadPixels runs on the view's photo and the view is redrawn.
 */
package app.makeup;

import android.graphics.Matrix;
import android.os.AsyncTask;

import app.util.AppHelper;

import com.yubitu.android.YouFace.NativeFunc;

import java.nio.ByteBuffer;

public class HealRegionTask extends AsyncTask<Void, Void, Boolean> {

    public final MaskBrush brush;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public HealRegionTask(MaskBrush brush, float left, float top, float right, float bottom) {
        this.brush = brush;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AppHelper.showLoading(brush.view.context);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            // map view coordinates back to photo coordinates
            Matrix matrix = new Matrix();
            brush.view.getPhotoMatrix().invert(matrix);
            // mapRadius scales the brush diameter by the inverse zoom; with the photo shown at
            // half size, a brush of 80 becomes 160.
            int size = (int) matrix.mapRadius(brush.brushSize);
            brush.updateMaskBitmap(size);
            float[] points = {left, top, right, bottom};
            matrix.mapPoints(points);
            float startX = points[0];
            // Subtracting half the size turns each centre point into the top-left corner of the
            // mask square: with size 160, an x of 100 becomes 20.
            float half = size / 2.0F;
            int startY = (int) (points[1] - half);
            int endX = (int) (points[2] - half);
            int endY = (int) (points[3] - half);
            ByteBuffer buffer = ByteBuffer.allocate(brush.maskBitmap.getByteCount());
            brush.maskBitmap.copyPixelsToBuffer(buffer);
            NativeFunc.procImageHeal((int) (startX - half), startY, endX, endY, size, 0, buffer.array());
            LoupeRenderer.loadPixels(brush.view.photo, 2);
        } catch (Exception e) {
            // Any failure is only logged, and onPostExecute still hides the loading indicator and
            // redraws.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        AppHelper.dismissLoading();
        brush.view.invalidate();
    }
}
