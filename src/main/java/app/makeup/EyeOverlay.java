/*
 * Keeps the accessory overlays drawn over the photo in EditorCanvas. setLandmarks turns a landmark
 * array into anchor points in view coordinates and clears the committed layers. draw paints the
 * layers on screen, and drawOnPhoto paints the same stack into bitmap space. finishEdit either
 * copies the edit layers into the active feature's layer or drops them. activeFeature, view, the
 * two edit layers and savedValues are static, so every instance shares them.
 */
package app.makeup;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import app.util.AppHelper;

/**
 * Holds six committed accessory layers. Feature 1 edits two static layers together: faceLayer for
 * the top and secondLayer for its detail.
 */
public class EyeOverlay {
    /**
     * -1 means no edit is open. Features 1, 2, 3, 4 and 6 each hide their committed layer while
     * faceLayer stands in for it, and feature 5 has no layer here.
     */
    public static int activeFeature = -1;
    public static EditorCanvas view;
    /**
     * Landmarks are stored as x,y pairs, with landmark k at indexes 2k and 2k+1. setLandmarks
     * replaces this array with the caller's.
     */
    public float[] landmarkPoints = new float[70*2];
    public float[] partPoints = null;
    public float[] slotPoints = null;
    public float[] anchorPoints;
    public float anchorX, anchorY;
    public float[] contourPoints;
    public float contourX, contourY;
    public float[] guidePoints;
    public float leftX, leftY;
    public float rightX, rightY;
    public float guideScale, contourScale;
    public float faceAngle = 0;
    public float[] firstBounds, secondBounds; // scratch boxes of EditorCanvas.onItemSelected
    public float rectLeft, rectRight, rectBottom, secondLeft, secondRight, secondBottom;
    public static Layer faceLayer = new Layer(); // sticker layer being edited
    public Layer layerTop = new Layer();
    public static Layer secondLayer = new Layer();
    public Layer layerTopDetail = new Layer();
    public Layer layerBottom = new Layer();
    public Layer layerLeft = new Layer();
    public Layer layerRight = new Layer();
    public Layer layerExtra = new Layer();
    public Paint paint;
    public static int[] savedValues = new int[5];
    public  int savedIndex = -1;
    public boolean changed = false;
    public Matrix savedMatrix = null;
    public int lastFeature = -1;
    public int mode = 0;
    public PointF touchPoint = new PointF();
    /**
     * Each new instance reconfigures the shared edit layers and replaces the shared view.
     */
    public EyeOverlay(EditorCanvas photoView) {
        view = photoView;
        mode = 0;

        faceLayer.setFlags(false,true,true);
        faceLayer.setResizeOptions(true, true, true);

        secondLayer.setFlags(false, true, true);
        secondLayer.setResizeOptions(true, true, true);

        layerTop.setAlpha(250);
        layerTopDetail.setAlpha(250);
        layerBottom.setAlpha(250);
        layerLeft.setAlpha(250);
        layerRight.setAlpha(250);
        layerExtra.setAlpha(250);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    /**
     * Features 1 to 5 map to slots 0 to 4. Any other value, including -1 and 6, maps to slot 0.
     */
    public static int slotIndex(int feature) {
        if (feature == 1) return 0;
        else if (feature == 2) return 1;
        else if (feature == 3) return 2;
        else if (feature == 4) return 3;
        else if (feature == 5) return 4;

        return 0;
    }

    public void draw(Canvas canvas) {
        try {
        

	    // Committed layers are painted in the order top, left, right, extra, bottom, so later ones
	    // cover earlier ones. An exception in one skips the rest of this call.
	    if (activeFeature != 1 && !layerTop.isEmpty()) {
            layerTop.draw(canvas);
            layerTopDetail.draw(canvas);
	    }

	    if (activeFeature != 2 && !layerLeft.isEmpty()) {
		       layerLeft.draw(canvas);
	    }


	    if (activeFeature != 4 && !layerRight.isEmpty()) {
	        layerRight.draw(canvas);
	    }


	    if (activeFeature != 6 && !layerExtra.isEmpty()) {
	        layerExtra.draw(canvas);
	    }


	    if (activeFeature != 3 && !layerBottom.isEmpty()) {
	        layerBottom.draw(canvas);
	    }

	    if (activeFeature != -1) {
	        faceLayer.draw(canvas);
	        if (activeFeature == 1) {
	            secondLayer.draw(canvas);
	        }
	    }

        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    public void setLandmarks(float[] pts) {

        try {
            landmarkPoints = pts;
            // partPoints holds ten x,y pairs: landmarks 0 to 3 at 0–7, the span at height ny at
            // 8–11, two points at 12–15 and the eye centres at 16–19.
            partPoints = new float[20];
            partPoints[0] = pts[0];
            partPoints[1] = pts[1];

            partPoints[2] = pts[2];
            partPoints[3] = pts[3];
            partPoints[4] = pts[4];
            partPoints[5] = pts[5];
            partPoints[6] = pts[6];
            partPoints[7] = pts[7];
            slotPoints = new float[4];

            // slotPoints takes landmarks 16 and 13 and, unlike partPoints, is not mapped into view
            // coordinates below.
            slotPoints[0] = pts[32];
            slotPoints[1] = pts[33];

            slotPoints[2] = pts[26];
            slotPoints[3] = pts[27];

            // This is the width of the span, 8% longer than the distance from landmark 27 to
            // landmark 0. A distance of 100 gives 108.
            float nx = AppHelper.pointDistance(pts[54],pts[55], pts[0],pts[1]);
            nx += nx*0.08f;
            // ny lies that far above landmark 27: at y 400 with a distance of 150 it becomes 250.
            float ny = AppHelper.pointDistance(pts[54],pts[55], pts[124],pts[125]);
            ny = pts[55] - ny;

            float ox = pts[54];
            float oy = pts[55];
            // point on the line through landmarks 27 and 62 at height ny
            float cx = ox + (pts[124] - ox) * (ny - oy)/(pts[125] - oy);
            partPoints[8] = cx - nx;
            partPoints[9] = ny;
            partPoints[10] = cx;
            partPoints[11] = ny;

            float x1 = pts[8];
            // Index 17 is read for both y values, so the two points share one y.
            float y1 = pts[8*2+1];
            float x2 = pts[16];
            float y2 = pts[17];

            partPoints[12] = x1;
            partPoints[13] = y1;
            partPoints[14] = x2;
            partPoints[15] = y2;

            // These are the midpoints of landmarks 36 and 39 and of landmarks 42 and 45, and
            // faceAngle is measured between them.
            partPoints[16] = (pts[72] + pts[78]) / 2.0f;
            partPoints[17] = (pts[73] + pts[79]) / 2.0f;
            partPoints[18] = (pts[84] + pts[90]) / 2.0f;
            partPoints[19] = (pts[85] + pts[91]) / 2.0f;

            faceAngle = AppHelper.angleBetweenPointsAlt(partPoints[16],partPoints[17],partPoints[18],partPoints[19]);
            try {
                mode = 0;

                changed = false;
                activeFeature = -1;
                // The photo matrix is snapshotted before mapping, so partPoints match the view as
                // it was when the landmarks arrived.
                savedMatrix = new Matrix(view.getPhotoMatrix());

                resetLayers();

                // This maps partPoints in place from bitmap into view coordinates. An exception
                // here is caught separately, leaving the landmark fields already set.
                savedMatrix.mapPoints(partPoints);
            } catch (Exception t) {
                t.printStackTrace();
            }

        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    /**
     * Frees the committed layers' bitmaps and restores their alpha of 250. The static edit layers
     * are left alone.
     */
    public void resetLayers() {
        try {
            layerTop.recycleBitmap();
            layerTopDetail.recycleBitmap();
            layerBottom.recycleBitmap();
            layerLeft.recycleBitmap();
            layerRight.recycleBitmap();
            layerExtra.recycleBitmap();

            layerTop.setAlpha(250);
            layerTopDetail.setAlpha(250);
            layerBottom.setAlpha(250);
            layerLeft.setAlpha(250);
            layerRight.setAlpha(250);
            layerExtra.setAlpha(250);

        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    public void drawOnPhoto(Canvas canvas) {
        try {

            Matrix invertMatrix = new Matrix();
            // The inverse takes layers from view coordinates back to bitmap pixels. A new Matrix
            // is identity, and it stays identity if the photo matrix has no inverse.
            view.getPhotoMatrix().invert(invertMatrix);
	    if (activeFeature != 1 && !layerTop.isEmpty()) {
            layerTop.drawWithMatrix(canvas, invertMatrix);
            layerTopDetail.drawWithMatrix(canvas, invertMatrix);
	    }
        
	    if (activeFeature != 2 && !layerLeft.isEmpty()) {
            layerLeft.drawWithMatrix(canvas, invertMatrix);
	    }

	    if (activeFeature != 4 && !layerRight.isEmpty()) {
            layerRight.drawWithMatrix(canvas, invertMatrix);
	    }

	    if (activeFeature != 6 && !layerExtra.isEmpty()) {
            layerExtra.drawWithMatrix(canvas, invertMatrix);
	    }

	    if (activeFeature != 3 && !layerBottom.isEmpty()) {
            layerBottom.drawWithMatrix(canvas, invertMatrix);  
	    }

	    // The item being placed, as draw shows it.
	    if (activeFeature != -1) {
	        faceLayer.drawWithMatrix(canvas, invertMatrix);
	        if (activeFeature == 1) {
	            secondLayer.drawWithMatrix(canvas, invertMatrix);
	        }
	    }

        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    /**
     * When keep is true, feature 1 commits both layers, and both edit
     * layers are reset whatever the feature.
     */
    public void finishEdit(boolean keep) {
        if (keep) {

            if (activeFeature == 1) {
                layerTop.copyFrom(faceLayer);
                layerTopDetail.copyFrom(secondLayer);
            }
            else if (activeFeature == 2) layerLeft.copyFrom(faceLayer);
            else if (activeFeature == 6) layerExtra.copyFrom(faceLayer);
            else if (activeFeature == 4) layerRight.copyFrom(faceLayer);
            else if (activeFeature == 3) layerBottom.copyFrom(faceLayer);

            faceLayer.reset();
            secondLayer.reset();
        } else {
            // When discarding, feature 5 zeroes slot 4 and removes the frame cover. Any other
            // feature writes savedIndex into its slot and frees the edit bitmaps.
            int index = slotIndex(activeFeature);
            if (activeFeature == 5) {
                savedValues[index] = 0;
                view.setFrameCover(null);
            } else {
                savedValues[index] = savedIndex;
                faceLayer.recycleBitmap();
                secondLayer.recycleBitmap();
            }
        }

        // Clearing activeFeature makes draw show the committed layers again, and invalidate
        // requests that redraw.
        activeFeature = -1;
        this.changed = false;

        view.invalidate();
    }
}
