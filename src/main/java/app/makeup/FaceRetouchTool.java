/*
 * Places overlay layers on a photo from face landmarks: brow images from assets are fitted to the
 * landmark array points, and blurred, colour-healed eye masks are fitted to facePoints, with each
 * right-side layer drawn from a flipped copy. The four layers, the EditorCanvas, facePoints and
 * the eye rectangles are static and shared by every instance, so the constructor must set
 * photoView before any static method runs. setParameters turns slider percentages into alphas and
 * a palette tint, then calls loadImage, which fits the brows on first use and renders the eye
 * masks when none exist; restore and reset roll the values back.
 */
package app.makeup;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;

import app.common.AssetUtil;
import app.util.AppHelper;
import app.util.BitmapUtils;
import app.util.ResourceCache;
import com.example.opencvtest.MyApplication;
import com.yubitu.android.YouFace.NativeFunc;

public class FaceRetouchTool {
    public static float baseSize;
    public static Rect leftEyeRect;
    public static EditorCanvas photoView;
    public static Rect rightEyeRect;
    public float blurRadius;
    /**
     * Brow landmarks as x,y pairs in view space; applyRegionMapping reads indices 2-3, 8-9, 10-11
     * and 16-17, so the array needs at least 18 values before loadImage runs.
     */
    public float[] points = null;
    public Matrix transform = null;
    /**
     * Eye landmarks in the same layout as points; renderEyeMasks fits leftEye and rightEye to
     * them.
     */
    public static float[] facePoints;
    public static Layer leftBrow = new Layer();
    public static Layer rightBrow = new Layer();
    public static Layer leftEye = new Layer();
    public static Layer rightEye;

    /**
     * Eye-mask alpha: 0 after construction and reset, 200 after loadImage, or a percentage scaled
     * into 0–200 by setParameters.
     */
    public static int eyeAlpha;
    public boolean dirty = false;
    /**
     * Brow alpha in the 0–255 range, applied to both brow layers together.
     */
    public int alphaValue = 125;
    public int tint = -1;
    public static int colorIndex = -1;

    public float handleSize;
    
    public Paint paint;
    public Layer savedLeft = new Layer();
    public Layer savedRight = new Layer();

    /**
     * Values that restore(false) brings back, in the order tint, colorIndex, alphaValue, eyeAlpha.
     */
    public int[] savedState = new int[4];
    public int dragIndex = -1;
    public PointF lastTouch;
    public int mode;

    static {
        FaceRetouchTool.rightEye = new Layer();
        FaceRetouchTool.eyeAlpha = 0;
        FaceRetouchTool.baseSize = 10f;
    }

    public FaceRetouchTool(EditorCanvas editorCanvas) {
        super();
        this.lastTouch = new PointF();
        this.mode = 0;
        FaceRetouchTool.photoView = editorCanvas;
        this.mode = 0;
        // Sizes are given in dp and converted to pixels; baseSize is static, so each new tool
        // overwrites it for all instances.
        this.blurRadius = AppHelper.dpToPx(3.0f);
        this.handleSize = AppHelper.dpToPx(10.0f);
        FaceRetouchTool.baseSize = AppHelper.dpToPx(7.0f);
        FaceRetouchTool.leftBrow.setFlags(false, true, true);
        FaceRetouchTool.leftBrow.setResizeOptions(true, false, true);
        FaceRetouchTool.leftBrow.setAlpha(this.alphaValue);
        FaceRetouchTool.rightBrow.setFlags(false, true, true);
        FaceRetouchTool.rightBrow.setResizeOptions(true, false, true);
        FaceRetouchTool.rightBrow.setAlpha(this.alphaValue);
        FaceRetouchTool.leftEye.setFlags(false, false, false);
        FaceRetouchTool.leftEye.setAlpha(FaceRetouchTool.eyeAlpha);
        FaceRetouchTool.rightEye.setFlags(false, false, false);
        FaceRetouchTool.rightEye.setAlpha(FaceRetouchTool.eyeAlpha);
        // The cleaning masks of an earlier photo are dropped, so the first use renders new ones.
        FaceRetouchTool.leftEye.reset();
        FaceRetouchTool.rightEye.reset();
        (this.paint = new Paint()).setAntiAlias(true);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.STROKE);
    }
    public void draw(final Canvas canvas) {
        try {
            // Each pair is drawn only when its left layer has content, since loadImage and
            // renderEyeMasks fill both sides of a pair in the same call.
            if (!FaceRetouchTool.leftEye.isEmpty()) {
                FaceRetouchTool.leftEye.draw(canvas);
                FaceRetouchTool.rightEye.draw(canvas);
            }
            if (!FaceRetouchTool.leftBrow.isEmpty()) {
                FaceRetouchTool.leftBrow.draw(canvas);
                FaceRetouchTool.rightBrow.draw(canvas);
            }
            if (this.dirty) {
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadImage(final String path, final int alphaValue) {
        try {
            Bitmap bitmap = ResourceCache.loadAsset(MyApplication.appContext, path);
            // Bounds are fitted only while the left brow is empty, so later calls swap the image
            // but keep the placed bounds.
            if (FaceRetouchTool.leftBrow.isEmpty()) {
                applyRegionMapping(bitmap, this.points, FaceRetouchTool.leftBrow, FaceRetouchTool.rightBrow);
            }
            FaceRetouchTool.leftBrow.setBitmap(bitmap, false);
            // The right brow gets a flipped copy of the same asset.
            bitmap = BitmapUtils.flipBitmap(bitmap, 1);
            FaceRetouchTool.rightBrow.setBitmap(bitmap, false);
            // A negative alphaValue keeps the current brow alpha.
            if (alphaValue >= 0) {
                this.alphaValue = alphaValue;
                FaceRetouchTool.leftBrow.setAlpha(this.alphaValue);
                FaceRetouchTool.rightBrow.setAlpha(this.alphaValue);
            }
            // Loading any brow also sets the eye masks to alpha 200, the top of setParameters' eye
            // range.
            FaceRetouchTool.eyeAlpha = 200;
            FaceRetouchTool.leftEye.setAlpha(FaceRetouchTool.eyeAlpha);
            FaceRetouchTool.rightEye.setAlpha(FaceRetouchTool.eyeAlpha);
            // Masks are rendered synchronously on the calling thread, and only when leftEye has
            // none.
            if (FaceRetouchTool.leftEye.isEmpty()) {
                renderEyeMasks();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Brow bitmaps are released and alpha and tint return to the constructor defaults; the eye
     * layers keep their bitmaps and only have their alpha set to 0.
     */
    public void reset() {
        this.alphaValue = 125;
        this.tint = -1;
        FaceRetouchTool.colorIndex = -1;
        FaceRetouchTool.leftBrow.recycleBitmap();
        FaceRetouchTool.leftBrow.setAlpha(this.alphaValue);
        FaceRetouchTool.rightBrow.recycleBitmap();
        FaceRetouchTool.rightBrow.setAlpha(this.alphaValue);
        FaceRetouchTool.eyeAlpha = 0;
        FaceRetouchTool.leftEye.setAlpha(FaceRetouchTool.eyeAlpha);
        FaceRetouchTool.rightEye.setAlpha(FaceRetouchTool.eyeAlpha);
    }


    /**
     * With keep true the saved layers' bitmaps are recycled; if that throws, the method
     * returns. With keep false the brows and values are restored from the saved copies.
     */
    public void restore(final boolean keep) {
        if (keep) {
            try {
                this.savedLeft.recycleBitmap();
                this.savedRight.recycleBitmap();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        } else {
            FaceRetouchTool.leftBrow.copyFrom(this.savedLeft);
            FaceRetouchTool.rightBrow.copyFrom(this.savedRight);
            this.tint = this.savedState[0];
            FaceRetouchTool.colorIndex = this.savedState[1];
            this.alphaValue = this.savedState[2];
            FaceRetouchTool.eyeAlpha = this.savedState[3];
            FaceRetouchTool.leftEye.setAlpha(FaceRetouchTool.eyeAlpha);
            FaceRetouchTool.rightEye.setAlpha(FaceRetouchTool.eyeAlpha);
        }
        // Both branches end here, clearing the pending edit and the drag index; only a recycle
        // failure returns before this point.
        this.dirty = false;
        this.dragIndex = -1;
    }

    public void setParameters(final String path, final int tint, final int colorIndex, final int alphaValue, final int eyeAlpha) {
        // The slider percent becomes a truncated 0–255 alpha: 50 gives (int)(0.5 × 255) = 127, and
        // 100 gives 255.
        int n = (int)(alphaValue / 100.0 * 255.0);
        try {
            this.alphaValue = n;
            this.tint = tint;
            // loadImage receives the converted alpha and runs its own >= 0 check on it.
            loadImage(path, n);
            // A negative colorIndex keeps the current tint.
            if (colorIndex >= 0) {
                FaceRetouchTool.colorIndex = colorIndex;
                // n is reused for the palette colour; colorIndex must be within
                // LoupeRenderer.browColors.
                n = LoupeRenderer.browColors[FaceRetouchTool.colorIndex];
                FaceRetouchTool.leftBrow.setColorTint(n, false);
                FaceRetouchTool.rightBrow.setColorTint(n, false);
            }
            if (eyeAlpha >= 0) {
                // The eye percentage maps to 0–200: 50 gives 100.
                FaceRetouchTool.eyeAlpha = (n = (int)(eyeAlpha / 100.0 * 200.0));
                FaceRetouchTool.leftEye.setAlpha(FaceRetouchTool.eyeAlpha);
                FaceRetouchTool.rightEye.setAlpha(FaceRetouchTool.eyeAlpha);
                if (FaceRetouchTool.leftEye.isEmpty()) {
                    renderEyeMasks();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps points and facePoints in place, from bitmap space into view space, with the current
     * photo matrix, after releasing the brow bitmaps; a second call would apply the matrix again.
     */
    public void transformPoints() {
        try {
            Matrix transform = null;
            // new Matrix(...) copies the values, so later changes to the view's matrix do not
            // reach transform.
            this.transform = new Matrix(transform = FaceRetouchTool.photoView.getPhotoMatrix());
            FaceRetouchTool.leftBrow.recycleBitmap();
            FaceRetouchTool.rightBrow.recycleBitmap();
            transform.mapPoints(this.points);
            transform.mapPoints(FaceRetouchTool.facePoints);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs renderEyeMasks off the UI thread, with the loading dialog shown before and dismissed
     * after, then redraws the view.
     */
    public class RenderTask extends AsyncTask<Void, Void, Boolean> {
        public FaceRetouchTool owner;

        public RenderTask(FaceRetouchTool owner) {
            this.owner = owner;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            renderEyeMasks();
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            AppHelper.dismissLoading();
            photoView.invalidate();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppHelper.showLoading(photoView.context);
        }
    }

    // Landmarks are taken back to bitmap space, the layers are fitted there, and the landmarks are mapped back again.
    public static void applyRegionMapping(Bitmap bmp, float[] landmarks,
                                           Layer targetLeft, Layer targetRight) {
        try {
            int w = bmp.getWidth();
            int h = bmp.getHeight();

            Matrix inv = new Matrix();
            photoView.getPhotoMatrix().invert(inv);
            // landmarks is changed in place and stays in bitmap space until the final mapPoints
            // below.
            inv.mapPoints(landmarks);

            if (targetLeft != null) {
                // Reference end points inside the mask image
                float[] ref = { 66.0f, 43.0f, 222.0f, 75.0f };
                // Scale is the landmark span over the reference span: the left reference points
                // are about 159.2 apart (sqrt(156² + 32²)), so landmarks 318.4 apart give sc ≈ 2.
                float sc = AppHelper.pointDistance(landmarks[2], landmarks[3], landmarks[8], landmarks[9])
                        / AppHelper.pointDistance(ref[0], ref[1], ref[2], ref[3]);
                // The top edge is placed so the scaled reference y lands on landmarks[3].
                float ty = landmarks[3] - sc * ref[1];
                // rot is the angle of the landmark pair minus the angle of the reference pair; it
                // is stored in baseAngle, not applied to the bounds.
                float rot = (AppHelper.angleBetweenPointsAlt(landmarks[2], landmarks[3], landmarks[8], landmarks[9])
                        - AppHelper.angleBetweenPointsAlt(ref[0], ref[1], ref[2], ref[3]));
                // Corners are built in bitmap space, with the bottom (h − ref[3]) × sc below
                // landmarks[9], then mapped to view space before setBounds.
                float[] pts = { landmarks[2] - sc * ref[0], ty, AssetUtil.scaledOffset(w, ref[2], sc, landmarks[8]), (h - ref[3]) * sc + landmarks[9] };
                photoView.getPhotoMatrix().mapPoints(pts);
                targetLeft.setBounds(pts[0], pts[1], pts[2], pts[3]);
                targetLeft.baseAngle = rot;
            }

            if (targetRight != null) {
                // Same fitting as the left side, using landmark indices 10-11 and 16-17; here the
                // right edge is computed inline as (w − ref[2]) × sc + landmarks[16].
                float[] ref = { 33.0f, 67.0f, 186.0f, 44.0f };
                float sc = AppHelper.pointDistance(landmarks[10], landmarks[11], landmarks[16], landmarks[17])
                        / AppHelper.pointDistance(ref[0], ref[1], ref[2], ref[3]);
                float ty = landmarks[11] - sc * ref[1];
                float rot = (AppHelper.angleBetweenPointsAlt(landmarks[10], landmarks[11], landmarks[16], landmarks[17])
                        - AppHelper.angleBetweenPointsAlt(ref[0], ref[1], ref[2], ref[3]));
                float[] pts = { landmarks[10] - sc * ref[0], ty, (w - ref[2]) * sc + landmarks[16], (h - ref[3]) * sc + landmarks[17] };
                photoView.getPhotoMatrix().mapPoints(pts);
                targetRight.setBounds(pts[0], pts[1], pts[2], pts[3]);
                targetRight.baseAngle = rot;
            }

            if (targetLeft != null && targetRight != null) {
                // Both sides get one shared height: heights 40 and 60 give avgH 50, minH 40 and
                // halfH 45, which leans toward the smaller side.
                float avgH = (targetLeft.getHeight() + targetRight.getHeight()) / 2.0f;
                float minH = Math.min(targetLeft.getHeight(), targetRight.getHeight());
                float halfH = (avgH + minH) / 2.0f;
                targetLeft.insetVertically(halfH);
                targetRight.insetVertically(halfH);
            } else if (targetLeft != null) {
                // With only one target, the other side's height is taken from the static brow
                // layers.
                targetLeft.insetVertically(rightBrow.getHeight());
            } else if (targetRight != null) {
                targetRight.insetVertically(leftBrow.getHeight());
            }
            // Maps landmarks back to view space, so callers see the array in the space it came in.
            photoView.getPhotoMatrix().mapPoints(landmarks);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies every pixel into a width × height int array, lets NativeFunc.procHealColor change it
     * for the x, y, w, h region, and writes the whole array back; memory grows with the full
     * bitmap, not with the region.
     */
    public static void applyHealColor(Bitmap bmp, int x, int y, int w, int h) {
        try {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            int[] pixels = new int[width * height];
            bmp.getPixels(pixels, 0, width, 0, 0, width, height);
            NativeFunc.procHealColor(pixels, width, height, x, y, w, h);
            bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds both eye masks in bitmap pixels: the mask asset is fitted to facePoints and drawn
     * stretched into a new bitmap sized from the layer; its alpha is then blurred, redrawn as
     * white and heal-coloured inside the eye rectangle. leftEyeRect, rightEyeRect and facePoints
     * must be set before this runs.
     */
    public static void renderEyeMasks() {
        try {
            Bitmap src = ResourceCache.loadAsset(MyApplication.appContext, "eyebrowMask/eye_mask.png");
            applyRegionMapping(src, facePoints, leftEye, rightEye);

            int[] padding = new int[2];
            Matrix inv = new Matrix();
            photoView.getPhotoMatrix().invert(inv);
            // mapRadius with the inverse matrix turns the view-space layer size into bitmap
            // pixels; at a photo zoom of 2, a 120 px tall layer gives eyeH 60.
            int eyeH = (int) inv.mapRadius(leftEye.getHeight());
            Bitmap result = Bitmap.createBitmap((int) inv.mapRadius(leftEye.getTransformedRect().width()),
                    eyeH, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(result);
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Paint p = new Paint();
            p.setFilterBitmap(true);
            Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
            Rect dstRect = new Rect(0, 0, result.getWidth(), result.getHeight());
            c.drawBitmap(src, srcRect, dstRect, p);
            // eyeH / 6 is integer division before the float conversion: 60 gives 10, and 65 also
            // gives 10.
            float blur = eyeH / 6;
            Paint blurPaint = new Paint();
            blurPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
            // extractAlpha returns the blurred alpha and puts its offset in padding; the offset is
            // negative when the blur spreads past the edges, so the alpha is drawn back at that
            // offset.
            Bitmap alpha = result.extractAlpha(blurPaint, padding);
            p.setColor(Color.WHITE);
            // The canvas is cleared again so that only the white-filled blurred alpha remains.
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            c.drawBitmap(alpha, (float) padding[0], (float) padding[1], p);
            alpha.recycle();
            // leftEyeRect is read against the result bitmap's pixel grid.
            applyHealColor(result, leftEyeRect.left, leftEyeRect.top,
                    leftEyeRect.width(), leftEyeRect.height());
            leftEye.setBitmap(result, false);

            // The right mask repeats these steps with a flipped copy of the asset, sized from
            // rightEye, and reuses padding.
            Bitmap flipped = BitmapUtils.flipBitmap(src, 1);
            int rightEyeH = (int) inv.mapRadius(rightEye.getHeight());
            result = Bitmap.createBitmap((int) inv.mapRadius(rightEye.getTransformedRect().width()),
                    rightEyeH, Bitmap.Config.ARGB_8888);
            c = new Canvas(result);
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            p = new Paint();
            p.setFilterBitmap(true);
            srcRect = new Rect(0, 0, flipped.getWidth(), flipped.getHeight());
            dstRect = new Rect(0, 0, result.getWidth(), result.getHeight());
            c.drawBitmap(flipped, srcRect, dstRect, p);
            blur = rightEyeH / 6;
            blurPaint = new Paint();
            blurPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
            Bitmap rightAlpha = result.extractAlpha(blurPaint, padding);
            p.setColor(Color.WHITE);
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            c.drawBitmap(rightAlpha, (float) padding[0], (float) padding[1], p);
            rightAlpha.recycle();
            applyHealColor(result, rightEyeRect.left, rightEyeRect.top,
                    rightEyeRect.width(), rightEyeRect.height());
            rightEye.setBitmap(result, false);
            flipped.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
