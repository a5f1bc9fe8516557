/*
 * Warps the photo along a dragged stroke on a background thread while a loading indicator shows.
 * The stroke's start and end are mapped from view to photo pixels and passed to procImageSlim with
 * a last argument of 0, then LoupeRenderer.loadPixels runs and the view is redrawn.
 */
package app.makeup;

import android.graphics.Matrix;
import android.os.AsyncTask;

import app.util.AppHelper;

import com.yubitu.android.YouFace.NativeFunc;

public class WarpRegionTask extends AsyncTask<Void, Void, Boolean> {

    public final MaskBrush brush;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public WarpRegionTask(MaskBrush brush, float left, float top, float right, float bottom) {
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
            // The inverse undoes the view's zoom and offset; at zoom 2 with no offset, view point
            // (400, 200) becomes photo point (200, 100).
            brush.view.getPhotoMatrix().invert(matrix);
            float[] points = {left, top, right, bottom};
            matrix.mapPoints(points);
            NativeFunc.procImageSlim((int) points[0], (int) points[1], (int) points[2], (int) points[3], 0);
            LoupeRenderer.loadPixels(brush.view.photo, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This always returns true: errors are only logged, and the indicator is dismissed either
        // way.
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        AppHelper.dismissLoading();
        brush.view.invalidate();
    }
}
