package app.makeup;

import android.os.AsyncTask;

import app.util.AppHelper;

import com.yubitu.android.YouFace.NativeFunc;

/**
 * Pulls the two ends of the brush region inward and slightly up on a background thread while a
 * loading indicator shows. The distance comes from strength as a percentage, and the view is
 * redrawn afterwards.
 */
public class SlimWarpTask extends AsyncTask<Void, Void, Boolean> {

    public final MaskBrush brush;
    public final int strength;

    public SlimWarpTask(MaskBrush brush, int strength) {
        this.brush = brush;
        this.strength = strength;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AppHelper.showLoading(brush.view.context);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            float[] region = brush.region;
            // shift is a percentage of half the region width
            int shift = (int) (strength / 100.0 * ((int) (region[2] - region[0]) / 2));
            int leftX = (int) region[0];
            int leftY = (int) region[1];
            NativeFunc.procImageSlim(leftX, leftY, leftX + shift, leftY - shift / 2, 1);
            region = brush.region;
            int rightX = (int) region[2];
            int rightY = (int) region[3];
            NativeFunc.procImageSlim(rightX, rightY, rightX - shift, rightY - shift / 2, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so it happens even when a native call throws.
        LoupeRenderer.loadPixels(brush.view.photo, 2);
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        AppHelper.dismissLoading();
        brush.view.invalidate();
    }
}
