/*
 * Manages the makeup overlays drawn over a face photo: an eye contact pair, an eyeshadow pair and
 * a photo pair fed from per-slot bitmaps, with indexForMode mapping each mode to a slot.
 * applyLayer and setImage load an asset for a mode, place the mode's front and back layers on
 * facePoints through alignLayers when they are not yet placed, and store the bitmap plus a flipped
 * copy for the back layer. onDown and onMove route touches to the pair of currentMode, drawLayers
 * paints in view coordinates, and drawTransformed paints in photo coordinates. finish ends an edit
 * by keeping it or restoring saved state. The view, currentMode, the slot arrays and the eye
 * contact and eyeshadow layers are static and shared by every instance, and slot calls need
 * currentMode or mode set to one of the five real modes.
 */
package app.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.example.opencvtest.MyApplication;

import app.common.AssetUtil;
import app.util.AppHelper;
import app.util.BitmapUtils;
import app.util.ResourceCache;

public class PhotoLayers {
    /**
     * Mode values are not slot numbers: indexForMode maps eye contact 5 to slot 0, eyeshadow 4 to
     * 1, eyeline 1 to 2, eyelid 3 to 3 and eyelash 2 to 4, and MODE_NONE to -1.
     */
    public static final int MODE_EYELINE = 1;
    public static final int MODE_EYESHADOW = 4;
    public static final int MODE_EYELID = 3;
    public static final int MODE_EYELASH = 2;
    public static final int MODE_NONE = -1;
    public static final int MODE_EYE_CONTACT = 5;

    /**
     * Static, so the static clear methods and every instance use the view passed to the latest
     * constructor; it supplies the photo matrix and handles redraws.
     */
    public static EditorCanvas photoView;
    /**
     * Selects the layer pair that touch, setImage and finish act on, and the slot that
     * indexForMode returns; MODE_NONE yields slot -1, and indexing an array with it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int currentMode = MODE_NONE;

    /**
     * Per-slot state shared by all instances. layerBitmaps and layerMasks are set, recycled and
     * cleared together, so a non-null bitmap always has a non-null mask holding its flipped copy.
     */
    public static int[] layerIds = new int[10];
    public static String[] layerPaths = new String[10];
    public static Bitmap[] layerBitmaps = new Bitmap[10];
    public static Bitmap[] layerMasks = new Bitmap[10];

    /**
     * Static layer pairs, so an eye contact or eyeshadow placement carries into later instances;
     * the constructor resets only their flags, alpha and the eyeshadow bounds.
     */
    public static Layer eyeshadowFront = new Layer();
    public static Layer eyeshadowBack = new Layer();
    public static Layer eyeContactFront = new Layer();

    public static Layer eyeContactBack = new Layer();
    /**
     * onMove forwards touches only while this equals 1; the constructor starts it at 0.
     */
    public int state = 0;
    /**
     * Face landmarks as x,y pairs in view coordinates; alignLayers reads indices 0..5 for the
     * front layer and 8..13 for the back, so it needs at least 14 values.
     */
    public float[] facePoints = null;
    /**
     * Set once alignLayers has placed the photo pair; while true, later photo overlays keep the
     * existing bounds.
     */
    public boolean photoLayersAligned = false;

    /**
     * Passed to ResourceCache.getBitmap when finish restores a discarded photo overlay.
     */
    public int quality = 1;
    public Layer photoFront = new Layer();
    public Layer photoBack = new Layer();

    public int[] layerIndices = new int[10];
    /**
     * Per-slot alpha in 0..255; applyLayer converts a percent into it and finish restores it from
     * savedState[2].
     */
    public int[] layerAlphas = new int[10];
    public Layer savedFront = new Layer();
    public Layer savedBack = new Layer();
    /**
     * Holds id, index and alpha, in that order, which finish(false) writes back into the current
     * slot together with savedPath and the saved layers.
     */
    public int[] savedState = new int[3];
    public String savedPath = null;
    /**
     * onDown ignores touches until this is true; finish clears it.
     */
    public boolean active = false;
    public Matrix matrix = null;
    public PointF point = new PointF();
    public Paint paint;

    /**
     * All six layers get the same flags and alpha 125; only the eye contact pair passes true as
     * the second resize option. Every slot is reset to id and index -1, alpha 125 and no bitmaps,
     * which also resets the static arrays seen by other instances.
     */
    public PhotoLayers(EditorCanvas view) {
        photoView = view;
        state = 0;

        photoFront.setFlags(false, true, true);
        photoFront.setResizeOptions(true, false, true);
        photoFront.setAlpha(125);
        photoBack.setFlags(false, true, true);
        photoBack.setResizeOptions(true, false, true);
        photoBack.setAlpha(125);

        eyeContactFront.setFlags(false, true, true);
        eyeContactFront.setResizeOptions(true, true, true);
        eyeContactFront.setAlpha(125);

        eyeContactBack.setFlags(false, true, true);
        eyeContactBack.setResizeOptions(true, true, true);
        eyeContactBack.setAlpha(125);

        eyeshadowFront.setFlags(false, true, true);
        eyeshadowFront.setResizeOptions(true, false, true);
        // A new editor places the eyeshadow on its own face: the box of an earlier photo is dropped.
        eyeshadowFront.setBounds(0, 0, 0, 0);
        eyeshadowFront.setAlpha(125);
        eyeshadowBack.setFlags(false, true, true);
        eyeshadowBack.setResizeOptions(true, false, true);
        eyeshadowBack.setAlpha(125);

        for (int i = 0; i < 10; i++) {
            layerIndices[i] = -1;
            layerIds[i] = -1;
            layerAlphas[i] = 125;
            layerBitmaps[i] = null;
            layerMasks[i] = null;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    /**
     * The cleared slot is the one for currentMode, so with currentMode at MODE_EYE_CONTACT it is
     * slot 0; both eye contact bitmaps are dropped and the view redraws.
     */
    public static void clearEyeContact() {
        int index = indexForMode(currentMode);
        layerPaths[index] = null;
        layerIds[index] = 0;
        eyeContactFront.recycleBitmap();
        eyeContactBack.recycleBitmap();
        photoView.invalidate();
    }

    /**
     * Recycles and clears the bitmap and mask of currentMode's slot and redraws; nothing here
     * catches exceptions, so MODE_NONE, slot -1, throws to the caller.
     */
    public static void clearPhoto() {
        int index = indexForMode(currentMode);
        layerPaths[index] = null;
        layerIds[index] = 0;
        if (layerBitmaps[index] != null) {
            layerBitmaps[index].recycle();
            // The mask is recycled without a null check, relying on the paired-slot rule.
            layerMasks[index].recycle();
        }
        layerBitmaps[index] = null;
        layerMasks[index] = null;
        photoView.invalidate();
    }

    public static int indexForMode(int mode) {
        if (mode == MODE_EYE_CONTACT) {
            return 0;
        }
        if (mode == MODE_EYESHADOW) {
            return 1;
        }
        if (mode == MODE_EYELINE) {
            return 2;
        }
        if (mode == MODE_EYELID) {
            return 3;
        }
        if (mode == MODE_EYELASH) {
            return 4;
        }
        return -1;
    }

    /**
     * Resizes to exactly width by height and stretches if the aspect differs: an 840x560 asset
     * becomes 420x280 with both axes scaled by 0.5. The source is recycled, so callers must not
     * use it afterwards.
     */
    public Bitmap scaleBitmap(Bitmap source, int width, int height) {
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        Matrix m = new Matrix();
        m.postScale(((float) width) / srcW, ((float) height) / srcH);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, srcW, srcH, m, false);
        source.recycle();
        return result;
    }

    // Fits both layers onto the face points by matching them against the overlay's reference landmarks.
    public final void alignLayers(Bitmap bitmap, float[] points, Layer frontLayer, Layer backLayer) {
        try {
            float scale;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix inv = new Matrix();
            photoView.getPhotoMatrix().invert(inv);
            // Rewrites the caller's face points in place into photo coordinates; the final
            // mapPoints maps them back, and an exception in between leaves them in photo
            // coordinates.
            inv.mapPoints(points);
            float[] ref;
            float refCx;
            float refCy;
            float eyeCx;
            float eyeCy;
            if (frontLayer != null) {
                // Four reference landmarks as x,y pairs in overlay pixels. Landmarks 0 and 2
                // define the width line, and landmark 1 is measured from their midpoint. Face
                // points 0..7 drive frontLayer.
                ref = new float[]{81F, 112F, 178F, 80F, 275F, 125F, 172F, 141F};
                // Overlays at least 400 wide use the second reference set: setImage scales
                // eyeshadow to 420 wide, which picks it, and photo previews to 360, which keeps
                // the first set.
                if (bitmap.getWidth() >= 400) {
                    ref = new float[]{111F, 132F, 207F, 100F, 305F, 146F, 203F, 161F};
                }
                // Midpoint of the width line; with the first set it is (178, 118.5).
                refCx = (ref[0] + ref[4]) / 2F;
                refCy = (ref[1] + ref[5]) / 2F;
                eyeCx = (points[0] + points[4]) / 2F;
                eyeCy = (points[1] + points[5]) / 2F;
                // Horizontal scale is the face span over the reference span: the first set spans
                // about 194.4, so a face span of 97.2 gives 0.5, and left lands 89 pixels left of
                // the face midpoint.
                scale = AppHelper.pointDistance(points[0], points[1], points[4], points[5]) / AppHelper.pointDistance(ref[0], ref[1], ref[4], ref[5]);
                float left = eyeCx - refCx * scale;
                // The right edge comes from AssetUtil.scaledOffset using the overlay width w.
                float right = AssetUtil.scaledOffset(w, refCx, scale, eyeCx);
                // Vertical stretch on top of scale, taken from landmark 1's distance to the
                // midpoint: the first set's is 38.5, so a face distance of 19.25 at scale 0.5
                // gives 1.0 and no extra stretch.
                float hScale = AppHelper.pointDistance(points[2], points[3], eyeCx, eyeCy) / AppHelper.pointDistance(ref[2], ref[3], refCx, refCy) / scale;
                // Tilt of the face's width line relative to the overlay's; it is stored as
                // baseAngle and does not change the bounds.
                float angle = AppHelper.angleBetweenPointsAlt(points[0], points[1], points[4], points[5]) - AppHelper.angleBetweenPointsAlt(ref[0], ref[1], ref[4], ref[5]);
                // The reference midpoint row lands on the face midpoint: with h 240, scale 0.5 and
                // hScale 1 the box reaches 59.25 above it and 60.75 below.
                float[] boundsFront = new float[]{left, eyeCy - refCy * scale * hScale, right, eyeCy + (h - refCy) * scale * hScale};
                // Treats the four values as the corners (left, top) and (right, bottom) and maps
                // them from photo to view coordinates.
                photoView.getPhotoMatrix().mapPoints(boundsFront);
                frontLayer.setBounds(boundsFront[0], boundsFront[1], boundsFront[2], boundsFront[3]);
                frontLayer.baseAngle = angle;
            }
            if (backLayer != null) {
                // Face points 8..15 drive backLayer against their own reference set.
                ref = new float[]{86F, 128F, 191F, 83F, 283F, 114F, 194F, 144F};
                if (bitmap.getWidth() >= 400) {
                    ref = new float[]{117F, 148F, 220F, 103F, 313F, 135F, 224F, 164F};
                }
                refCx = (ref[0] + ref[4]) / 2F;
                refCy = (ref[1] + ref[5]) / 2F;
                eyeCx = (points[8] + points[12]) / 2F;
                eyeCy = (points[9] + points[13]) / 2F;
                scale = AppHelper.pointDistance(points[8], points[9], points[12], points[13]) / AppHelper.pointDistance(ref[0], ref[1], ref[4], ref[5]);
                float left = eyeCx - refCx * scale;
                float right = AssetUtil.scaledOffset(w, refCx, scale, eyeCx);
                float hScale = AppHelper.pointDistance(points[10], points[11], eyeCx, eyeCy) / AppHelper.pointDistance(ref[2], ref[3], refCx, refCy) / scale;
                float angle = AppHelper.angleBetweenPointsAlt(points[8], points[9], points[12], points[13]) - AppHelper.angleBetweenPointsAlt(ref[0], ref[1], ref[4], ref[5]);
                float[] boundsBack = new float[]{left, eyeCy - refCy * scale * hScale, right, eyeCy + (h - refCy) * scale * hScale};
                photoView.getPhotoMatrix().mapPoints(boundsBack);
                backLayer.setBounds(boundsBack[0], boundsBack[1], boundsBack[2], boundsBack[3]);
                backLayer.baseAngle = angle;
            }
            // Returns the caller's points to view coordinates.
            photoView.getPhotoMatrix().mapPoints(points);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDown(float x, float y) {
        try {
            // Touches are ignored until active is set.
            if (!active) return;
            // The front layer gets first claim on the touch; the back layer is tried only when the
            // front neither took it nor is disabled, so where both overlap the front wins.
            if (currentMode == MODE_EYE_CONTACT) {
                eyeContactFront.onTouchDown(x, y);
                if (!eyeContactFront.isActive() && !eyeContactFront.isDisabled()) {
                    eyeContactBack.onTouchDown(x, y);
                }
            } else if (currentMode == MODE_EYESHADOW) {
                eyeshadowFront.onTouchDown(x, y);
                if (!eyeshadowFront.isActive() && !eyeshadowFront.isDisabled()) {
                    eyeshadowBack.onTouchDown(x, y);
                }
            } else if (currentMode != MODE_NONE) {
                photoFront.onTouchDown(x, y);
                if (!photoFront.isActive() && !photoFront.isDisabled()) {
                    photoBack.onTouchDown(x, y);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawLayers(Canvas canvas) {
        try {
            // Paint order is eye contact, then eyeshadow, then photo overlays, each drawn over the
            // previous. Back eye contact and eyeshadow layers draw only when their front layer has
            // content.
            if (!eyeContactFront.isEmpty()) {
                eyeContactFront.draw(canvas);
                eyeContactBack.draw(canvas);
            }
            if (!eyeshadowFront.isEmpty()) {
                eyeshadowFront.draw(canvas);
                eyeshadowBack.draw(canvas);
            }
            // The photo pair draws without an empty check, on top of the others.
            photoFront.draw(canvas);
            photoBack.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the asset on currentMode's layers, tinted when color is non-empty. color must be
     * non-null and, when non-empty, accepted by Color.parseColor; on any exception the trace is
     * printed and the call returns.
     */
    public void setImage(String asset, String color) {
        try {
            Bitmap src;
            Bitmap composed;
            Drawable drawable;
            Canvas canvas;
            Bitmap overlay;
            if (currentMode == MODE_EYE_CONTACT) {
                if (color.isEmpty()) {
                    overlay = ResourceCache.loadAsset(MyApplication.appContext, asset);
                } else {
                    src = ResourceCache.loadAsset(MyApplication.appContext, asset);
                    drawable = new BitmapDrawable(MyApplication.appContext.getResources(), src);
                    // SRC_IN keeps the asset's alpha and replaces its colour with the given one,
                    // so the shape and soft edges survive the tint.
                    drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
                    // Drawing into a new ARGB_8888 bitmap of the same size bakes the tint into the
                    // pixels instead of keeping it as a filter.
                    composed = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(composed);
                    drawable.setBounds(0, 0, src.getWidth(), src.getHeight());
                    drawable.draw(canvas);
                    overlay = composed;
                }
                eyeContactFront.setBitmap(overlay, false);
                // The back layer shows a flipped copy of the same overlay.
                eyeContactBack.setBitmap(BitmapUtils.flipBitmap(overlay, 1), false);
            } else if (currentMode == MODE_EYESHADOW) {
                // Alignment runs only while the eyeshadow front is unpositioned; it uses a 420x280
                // copy, so the larger reference set applies, and it places both layers.
                if (!eyeshadowFront.isPositioned()) {
                    Bitmap eyeshadow = scaleBitmap(ResourceCache.loadAsset(MyApplication.appContext, asset), 420, 280);
                    alignLayers(eyeshadow, facePoints, eyeshadowFront, eyeshadowBack);
                    eyeshadow.recycle();
                }
                // The asset is loaded again at its own size for display, because the alignment
                // copy was recycled.
                overlay = ResourceCache.loadAsset(MyApplication.appContext, asset);
                eyeshadowFront.setBitmap(overlay, false);
                eyeshadowBack.setBitmap(BitmapUtils.flipBitmap(overlay, 1), false);
            } else {
                // Photo layers are aligned only once, on the first overlay after photoLayersAligned is
                // cleared.
                if (!photoLayersAligned) {
                    Bitmap preview = scaleBitmap(ResourceCache.loadAsset(MyApplication.appContext, asset), 360, 240);
                    alignLayers(preview, facePoints, photoFront, photoBack);
                    preview.recycle();
                    photoLayersAligned = true;
                }
                // The layers hold references to the slot arrays, not copies, so later writes to
                // any slot show in the photo pair; the masks feed the back layer.
                photoFront.bitmaps = layerBitmaps;
                photoFront.alphas = layerAlphas;
                photoBack.bitmaps = layerMasks;
                photoBack.alphas = layerAlphas;
                int index = indexForMode(currentMode);
                // The slot's previous pair is recycled before it is replaced.
                if (layerBitmaps[index] != null) {
                    layerBitmaps[index].recycle();
                    layerMasks[index].recycle();
                }
                if (color.isEmpty()) {
                    overlay = ResourceCache.loadAsset(MyApplication.appContext, asset);
                } else {
                    src = ResourceCache.loadAsset(MyApplication.appContext, asset);
                    drawable = new BitmapDrawable(MyApplication.appContext.getResources(), src);
                    drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
                    composed = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(composed);
                    drawable.setBounds(0, 0, src.getWidth(), src.getHeight());
                    drawable.draw(canvas);
                    overlay = composed;
                }
                layerBitmaps[index] = overlay;
                layerMasks[index] = BitmapUtils.flipBitmap(overlay, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean applyLayer(int mode, int id, String asset, int opacity) {
        try {
            // MODE_NONE gives -1, and the next line throws; the catch turns that into a false
            // return.
            int index = indexForMode(mode);
            layerIds[index] = id;
            layerPaths[index] = asset;
            // Percent becomes 0..255 with truncation: 50 gives 127 and 100 gives 255.
            layerAlphas[index] = (int) ((((float) opacity) / 100F) * 255F);

            // Eye contact takes no tint and no alignment; both layers get the slot alpha.
            if (mode == MODE_EYE_CONTACT) {
                Bitmap contactBmp = ResourceCache.loadAsset(MyApplication.appContext, asset);
                eyeContactFront.setBitmap(contactBmp, false);
                eyeContactBack.setBitmap(BitmapUtils.flipBitmap(contactBmp, 1), false);
                eyeContactFront.setAlpha(layerAlphas[index]);
                eyeContactBack.setAlpha(layerAlphas[index]);
                return true;
            } else if (mode == MODE_EYESHADOW) {
                Bitmap eyeshadow;
                // Unlike setImage, alignment here uses the asset at its own size, so the asset's
                // width picks the reference set.
                if (!eyeshadowFront.isPositioned()) {
                    eyeshadow = ResourceCache.loadAsset(MyApplication.appContext, asset);
                    alignLayers(eyeshadow, facePoints, eyeshadowFront, eyeshadowBack);
                    eyeshadow.recycle();
                }
                eyeshadow = ResourceCache.loadAsset(MyApplication.appContext, asset);
                eyeshadowFront.setBitmap(eyeshadow, false);
                eyeshadowBack.setBitmap(BitmapUtils.flipBitmap(eyeshadow, 1), false);
                eyeshadowFront.setAlpha(layerAlphas[index]);
                eyeshadowBack.setAlpha(layerAlphas[index]);
                return true;
            }

            // The first photo overlay aligns the pair and links it to the slot arrays; later ones
            // only replace their own slot.
            if (!photoLayersAligned) {
                Bitmap maskBmp = ResourceCache.loadAsset(MyApplication.appContext, asset);
                alignLayers(maskBmp, facePoints, photoFront, photoBack);
                photoFront.bitmaps = layerBitmaps;
                photoFront.alphas = layerAlphas;
                photoBack.bitmaps = layerMasks;
                photoBack.alphas = layerAlphas;
                maskBmp.recycle();
                photoLayersAligned = true;
            }

            if (layerBitmaps[index] != null) {
                layerBitmaps[index].recycle();
                layerMasks[index].recycle();
            }
            layerBitmaps[index] = ResourceCache.loadAsset(MyApplication.appContext, asset);
            layerMasks[index] = BitmapUtils.flipBitmap(layerBitmaps[index], 1);
            // The pair has a single alpha, so it takes the value of the slot applied last, while
            // the per-slot values stay in layerAlphas.
            photoFront.setAlpha(layerAlphas[index]);
            photoBack.setAlpha(layerAlphas[index]);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Restores eye contact, eyeshadow and slot defaults. layerPaths, photoLayersAligned and the photo layer pair
     * are left as they are.
     */
    public void reset() {
        try {
            eyeContactFront.recycleBitmap();
            eyeContactFront.setAlpha(125);
            eyeContactBack.recycleBitmap();
            eyeContactBack.setAlpha(125);
            eyeshadowFront.recycleBitmap();
            eyeshadowFront.setAlpha(125);
            eyeshadowBack.recycleBitmap();
            eyeshadowBack.setAlpha(125);

            for (int i = 0; i < 10; i++) {
                layerIndices[i] = -1;
                layerIds[i] = -1;
                layerAlphas[i] = 125;
                if (layerBitmaps[i] != null) {
                    layerBitmaps[i].recycle();
                    layerMasks[i].recycle();
                }
                layerBitmaps[i] = null;
                layerMasks[i] = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onMove(float x, float y) {
        try {
            if (state != 1) return;
            // Both layers of the pair get every move, unlike onDown, which offers the touch to the
            // back layer only when the front declines it.
            if (currentMode == MODE_EYE_CONTACT) {
                eyeContactFront.onTouchMove(x, y);
                eyeContactBack.onTouchMove(x, y);
            } else if (currentMode == MODE_EYESHADOW) {
                eyeshadowFront.onTouchMove(x, y);
                eyeshadowBack.onTouchMove(x, y);
            } else if (currentMode != MODE_NONE) {
                photoFront.onTouchMove(x, y);
                photoBack.onTouchMove(x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawTransformed(Canvas canvas) {
        try {
            // The inverse photo matrix takes the layers from view coordinates into the photo's own
            // pixel coordinates. All six are drawn in the same order as drawLayers, without its
            // empty checks.
            Matrix m = new Matrix();
            photoView.getPhotoMatrix().invert(m);
            eyeContactFront.drawWithMatrix(canvas, m);
            eyeContactBack.drawWithMatrix(canvas, m);
            eyeshadowFront.drawWithMatrix(canvas, m);
            eyeshadowBack.drawWithMatrix(canvas, m);
            photoFront.drawWithMatrix(canvas, m);
            photoBack.drawWithMatrix(canvas, m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeping (keep true) recycles the saved copies; discarding restores the current mode's
     * slot and layer pair from them. A failure while recycling returns before the tail below.
     */
    public void finish(boolean keep) {
        if (keep) {
            try {
                savedFront.recycleBitmap();
                savedBack.recycleBitmap();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            // Restores the slot from savedState and savedPath; with MODE_NONE the index is -1 and
            // this throws to the caller, because this branch has no catch.
            int index = indexForMode(currentMode);
            layerIds[index] = savedState[0];
            layerIndices[index] = savedState[1];
            layerAlphas[index] = savedState[2];
            layerPaths[index] = savedPath;

            if (currentMode == MODE_EYESHADOW) {
                eyeshadowFront.copyFrom(savedFront);
                eyeshadowBack.copyFrom(savedBack);
            } else if (currentMode == MODE_EYE_CONTACT) {
                eyeContactFront.copyFrom(savedFront);
                eyeContactBack.copyFrom(savedBack);
            } else {
                photoFront.copyFrom(savedFront);
                photoBack.copyFrom(savedBack);
                // The slot's current bitmaps are dropped and, when a path was saved, reloaded from
                // it through ResourceCache at the current quality with a fresh flipped mask.
                if (layerBitmaps[index] != null) {
                    layerBitmaps[index].recycle();
                    layerMasks[index].recycle();
                }
                layerMasks[index] = null;
                layerBitmaps[index] = null;
                if (savedPath != null) {
                    layerBitmaps[index] = ResourceCache.getBitmap(savedPath, quality);
                    layerMasks[index] = BitmapUtils.flipBitmap(layerBitmaps[index], 1);
                }
            }
        }
        // Leaves editing mode, deselects all six layers and redraws.
        currentMode = MODE_NONE;
        active = false;
        photoFront.selected = false;
        photoBack.selected = false;
        eyeContactFront.selected = false;
        eyeContactBack.selected = false;
        eyeshadowFront.selected = false;
        eyeshadowBack.selected = false;
        photoView.invalidate();
    }
}
