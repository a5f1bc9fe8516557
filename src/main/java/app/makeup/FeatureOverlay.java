/*
 * Places face stickers for four features over the photo in EditorCanvas. setLandmarks keeps the
 * eye centres and two further landmarks, and resetState maps them into view coordinates.
 * placeSticker fits a sticker bitmap to one pair of those points and sets a layer's bounds and
 * angle. While a feature is being edited, its item sits in the static faceLayer, which draw and
 * drawOnPhoto paint in place of that feature's committed layer. finishEdit then copies it into
 * partLayerA to D or drops it. activeFeature, view, faceLayer and savedValues are static and
 * shared by every instance, and they are separate from the EyeOverlay fields of the same names.
 */
package app.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import app.common.AssetUtil;
import app.util.AppHelper;

public class FeatureOverlay {
    public static Layer faceLayer = new Layer(); // sticker layer being edited
    /**
     * -1 means no edit is open. Features 1 to 4 select partLayerA to partLayerD.
     */
    public static int activeFeature = -1;
    public static int[] savedValues = new int[5];
    /**
     * Four x,y pairs in view coordinates: the two eye centres, then landmarks 48 and 54.
     */
    public float[] facePoints = null;
    public boolean ready = false;
    public Layer partLayerA = new Layer();
    public Layer partLayerB = new Layer();
    public Layer partLayerC = new Layer();
    public Layer partLayerD = new Layer();
    public static EditorCanvas view;
    public int[] layerAlphas = new int[5];
    public int pendingValue = -1;
    public boolean changed = false;
    public Matrix savedMatrix = null;
    public int lastFeature = -1;
    public int mode = 0;
    public PointF touchPoint = new PointF();

    public FeatureOverlay(EditorCanvas photoView) {
        this.view = photoView;
        mode = 0;

        faceLayer.setFlags(false,true,true);
        faceLayer.setResizeOptions(true, false, true);

        resetLayers();
    }

    /**
     * Features 1 to 4 map to slots 0 to 3. Any other value, including -1, maps to slot 0.
     */
    public static int slotIndex(int feature) {
        if (feature == 1) return 0;
        else if (feature == 2) return 1;
        else if (feature == 3) return 2;
        else if (feature == 4) return 3;

        return 0;
    }

    // Fits the sticker template (reference points in bitmap pixels) onto the matching pair of face points.
    public void placeSticker(Bitmap bitmap, int feature, Layer tempLayer) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix invertMatrix = new Matrix();
            view.getPhotoMatrix().invert(invertMatrix);
            // facePoints is mapped in place into bitmap pixels to match the template. The last
            // step maps it back, so an exception between the two leaves it in bitmap space.
            invertMatrix.mapPoints(facePoints);

            float l, t, r, b, angle;

            // Feature 2 uses landmarks 48 and 54, and the other features use the eye centres.
            if (feature == 2) {
                float[] tpts = {40, 55, 214, 55};
                // The scale is the horizontal face span divided by the template span. For feature
                // 2 the template points are 174 px apart, so face points horizontally 348 px apart
                // give a scale of 2.
                float sc = (facePoints[6] - facePoints[4]) / AppHelper.pointDistance(tpts[0], tpts[1], tpts[2], tpts[3]);
                // The top-left corner is placed so that the template's first point lands on the
                // first face point. With that point at x 500 and a scale of 2, l = 500 - 80 = 420.
                l = facePoints[4] -  tpts[0] * sc; t = facePoints[5] -  tpts[1] * sc;

                r = AssetUtil.scaledOffset(w, tpts[2], sc, facePoints[6]);
                // The bottom extends below the second face point by the template's remaining
                // height, scaled.
                b = facePoints[7] + (h -tpts[3]) * sc;

                angle = AppHelper.angleBetweenPoints(facePoints[4], facePoints[5], facePoints[6], facePoints[7]);
            } else if (feature == 1) {
                float[] tpts = {132, 198, 265, 198};
                float sc = (facePoints[2] - facePoints[0]) / AppHelper.pointDistance(tpts[0], tpts[1], tpts[2], tpts[3]);
                l = facePoints[0] -  tpts[0] * sc; t = facePoints[1] -  tpts[1] * sc;

                r = AssetUtil.scaledOffset(w, tpts[2], sc, facePoints[2]);
                b = facePoints[3] + (h -tpts[3]) * sc;

                angle = AppHelper.angleBetweenPoints(facePoints[0], facePoints[1], facePoints[2], facePoints[3]);
            } else if (feature == 4) {
                float[] tpts = {102, 132, 245, 130};
                float sc = (facePoints[2] - facePoints[0]) / AppHelper.pointDistance(tpts[0], tpts[1], tpts[2], tpts[3]);
                l = facePoints[0] -  tpts[0] * sc; t = facePoints[1] -  tpts[1] * sc;

                r = AssetUtil.scaledOffset(w, tpts[2], sc, facePoints[2]);
                b = facePoints[3] + (h -tpts[3]) * sc;

                angle = AppHelper.angleBetweenPoints(facePoints[0], facePoints[1], facePoints[2], facePoints[3]);
            } else {
                float[] tpts = {140, 248, 377, 251};
                float sc = (facePoints[2] - facePoints[0]) / AppHelper.pointDistance(tpts[0], tpts[1], tpts[2], tpts[3]);
                l = facePoints[0] -  tpts[0] * sc; t = facePoints[1] -  tpts[1] * sc;

                r = AssetUtil.scaledOffset(w, tpts[2], sc, facePoints[2]);
                b = facePoints[3] + (h -tpts[3]) * sc;
                angle = AppHelper.angleBetweenPoints(facePoints[0], facePoints[1], facePoints[2], facePoints[3]);
            }

            // The box is mapped back into view coordinates before it becomes the layer's bounds,
            // and baseAngle carries the tilt of the face pair.
            float[] points = {l, t, r, b};
            view.getPhotoMatrix().mapPoints(points);
            tempLayer.setBounds(points[0], points[1], points[2], points[3]);
            tempLayer.baseAngle = angle;

            view.getPhotoMatrix().mapPoints(facePoints);
        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    /**
     * Committed layers are painted in order A to D, each skipped while its feature is open, and
     * then the edit layer is painted on top. An exception ends the call early.
     */
    public void draw(Canvas canvas) {
        try {
                if (activeFeature != 1 && !partLayerA.isEmpty()) partLayerA.draw(canvas);
                if (activeFeature != 2 && !partLayerB.isEmpty()) partLayerB.draw(canvas);
                if (activeFeature != 3 && !partLayerC.isEmpty()) partLayerC.draw(canvas);
                if (activeFeature != 4 && !partLayerD.isEmpty()) partLayerD.draw(canvas);

                if (activeFeature != -1) faceLayer.draw(canvas);

        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    public void setLandmarks(float[] pts) {
        try {
            facePoints = new float[8];
            // facePoints 0 to 3 hold the midpoints of landmarks 36 and 39 and of landmarks 42 and
            // 45.
            facePoints[0] = (pts[72] + pts[78]) / 2f;
            facePoints[1] = (pts[73] + pts[79]) / 2f;
            facePoints[2] = (pts[84] + pts[90]) / 2f;
            facePoints[3] = (pts[85] + pts[91]) / 2f;

            facePoints[4] = pts[96];
            facePoints[5] = pts[97];
            facePoints[6] = pts[108];
            facePoints[7] = pts[109];

            resetState();
        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    public void resetLayers() {
        try {
                partLayerB.recycleBitmap();
                partLayerA.recycleBitmap();
                partLayerC.recycleBitmap();
                partLayerD.recycleBitmap();
                
                // layerAlphas holds the per-layer value passed to setAlpha. Only indexes 0 to 3
                // are set here.
                layerAlphas[0] = 200;
                layerAlphas[1] = 100;
                layerAlphas[2] = 200;
                layerAlphas[3] = 180;

                partLayerA.setAlpha(layerAlphas[0]);
                partLayerB.setAlpha(layerAlphas[1]);
                partLayerC.setAlpha(layerAlphas[2]);
                partLayerD.setAlpha(layerAlphas[3]);

        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    /**
     * Renders the layers as draw shows them into bitmap pixel space through the inverse photo
     * matrix, the open edit (faceLayer) in place of its feature's committed layer.
     */
    public void drawOnPhoto(Canvas canvas) {
        try {
            Matrix invertMatrix = new Matrix();
            view.getPhotoMatrix().invert(invertMatrix);
            
                if (activeFeature != 1 && !partLayerA.isEmpty()) partLayerA.drawWithMatrix(canvas, invertMatrix);
                if (activeFeature != 2 && !partLayerB.isEmpty()) partLayerB.drawWithMatrix(canvas, invertMatrix);
                if (activeFeature != 3 && !partLayerC.isEmpty()) partLayerC.drawWithMatrix(canvas, invertMatrix);
                if (activeFeature != 4 && !partLayerD.isEmpty()) partLayerD.drawWithMatrix(canvas, invertMatrix);

                if (activeFeature != -1) faceLayer.drawWithMatrix(canvas, invertMatrix);

        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    /**
     * keep true copies faceLayer into the active feature's layer. False drops the edit and stores
     * pendingValue in that feature's slot.
     */
    public void finishEdit(boolean keep) {
        // A feature outside 1 to 4 commits nothing, but faceLayer is still reset.
        if (keep) {
                if (activeFeature == 1) partLayerA.copyFrom(faceLayer);
                else if (activeFeature == 2) partLayerB.copyFrom(faceLayer);
                else if (activeFeature == 3) partLayerC.copyFrom(faceLayer);
                else if (activeFeature == 4) partLayerD.copyFrom(faceLayer);
                
            faceLayer.reset();
        } else {
            // The discarded value goes into the feature's saved slot, and only the edit bitmap is
            // freed.
            savedValues[slotIndex(activeFeature)] = pendingValue;
            faceLayer.recycleBitmap();
        }

        activeFeature = -1;
        this.changed = false;

        view.invalidate();
    }
    /**
     * Clears the edit, snapshots the photo matrix and frees the committed bitmaps. facePoints must
     * hold bitmap coordinates when this runs, because the final mapping is in place and a second
     * call would map them again.
     */
    public void resetState() {
        try {
            changed = false;
            activeFeature = -1;
            savedMatrix = new Matrix(view.getPhotoMatrix());
            mode = 0;

            partLayerA.recycleBitmap();
            partLayerB.recycleBitmap();
            partLayerC.recycleBitmap();
            partLayerD.recycleBitmap();
            
            savedMatrix.mapPoints(facePoints);
        } catch (Exception t) {
            t.printStackTrace();
        }
    }
}
