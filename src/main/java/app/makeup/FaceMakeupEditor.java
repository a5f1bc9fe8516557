/*
 * Edits lip colour, an inner-mouth shadow and blush stamps over a photo, using two flat x,y arrays
 * of lip outline points and two stamp layers. beginEdit maps the points from image space into
 * screen space with the photo matrix. selectPoint, the drag offset and commitDrag then move single
 * points, and drawAll paints the screen view. drawPreview and applyWhitening map the points back
 * to image space for their work and forward again afterwards, so the arrays are in screen space
 * before and after each call. applyOrRevert ends a session by storing the pixels or by restoring
 * the values kept in savedState and the saved layers.
 */
package app.makeup;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.example.opencvtest.MyApplication;
import com.yubitu.android.YouFace.NativeFunc;

import app.util.AppHelper;
import app.util.BitmapUtils;
import app.util.ResourceCache;

import java.nio.ByteBuffer;

/**
 * Face-paint editor that works on the upper and lower lip point arrays. Owns two {@link Layer}s for
 * blush stamps plus the lip path drawing, handle drawing and point dragging logic.
 */
public class FaceMakeupEditor {
    /**
     * Static, so every editor instance shares the view, the brush paint, the colour values and
     * both layers; each constructor call replaces editor with its own view.
     */
    public static EditorCanvas editor = null;

    /**
     * Id of the last blush given to applyBlush; -1 until one is applied, and reset leaves it
     * unchanged.
     */
    public static int blushId = -1;
    public static Paint brushPaint;
    /**
     * Lip fill alpha, 0 to 85 as set by setIntensity; brushPaint gets it again after every colour
     * change.
     */
    public static int alphaLevel;
    /**
     * Current lip colour; 0 means no colour is chosen, and drawAll and drawPreview then skip the
     * lip fill.
     */
    public static int color;
    /**
     * Blush stamps: secondaryLayer holds the tinted stamp and primaryLayer a flipped copy of it,
     * and both are always given the same alpha.
     */
    public static Layer primaryLayer = new Layer();
    public static Layer secondaryLayer = new Layer();
    /**
     * Handle size unit in pixels, set to 3dp in the constructor; beginEdit maps it through the
     * photo matrix to get touchRadius.
     */
    public static float density = 10.0f;
    public float shift = 0.0f;
    /**
     * Copies that a revert in tool mode 3 copies back into the live layers; an apply recycles
     * them.
     */
    public Layer savedPrimary = new Layer();
    public Layer savedSecondary = new Layer();
    // Values restored on revert: {blushId, opacity}, {colorIndex, color, alphaLevel} or {shadowAlpha},
    // depending on the tool mode.
    public int[] savedState = new int[4];
    /**
     * Indices that tie the two arrays together: upper 0, lipCornerA, ctrlIndexL and mainIndexA
     * pair with lower 0, lipCornerB, ctrlIndexN and mainIndexB, so commitDrag moves both points of
     * a pair and drawHandles shows only the upper one.
     */
    public int mainIndexA, mainIndexB, ctrlIndexL, ctrlIndexN, lipCornerA, lipCornerB;
    /** Whether the point handles are shown and can be dragged. */
    public boolean editing = false;
    /** Currently lifted mesh point (group 0 = upper, 1 = lower). -1 when nothing is lifted. */
    public int hitGroup = -1;
    /** Mesh index in hitGroup not yet committed (drawn at the dragged position). -1 when idle. */
    public int hitIndex = -1;

    public PointF tempPoint = new PointF();
    /**
     * Offset of the lifted point from its stored position; drawing adds it on the fly and only
     * commitDrag writes it into the arrays.
     */
    public float dragX;
    public float dragY;
    public int touchMode = 0;
    /**
     * Tool in use: 3 sends touches to the blush layers and skips handle drawing, 1 is lip colour
     * on revert, and other values revert shadowAlpha; -1 once applyOrRevert has run.
     */
    public int toolMode = -1;
    /**
     * Flat x,y pairs, so point i sits at [2i] and [2i+1]; every method here indexes them without a
     * null check and relies on its catch block if they are null.
     */
    public float[] upperPoints = null;
    public float[] lowerPoints = null;
    /**
     * Alpha of the inner-mouth shadow; 0 means drawAll skips it.
     */
    public int shadowAlpha = 0;
    /**
     * Blush alpha on the 0 to 255 scale, given to both layers.
     */
    public int opacity = 127;
    /**
     * Index into LoupeRenderer.lipColors of the chosen lip colour; -1 when none.
     */
    public int colorIndex = -1;
    /**
     * Same bitmap object as LoupeRenderer.cachedBitmap once applyWhitening has run.
     */
    public Bitmap maskBitmap = null;
    public Paint glowPaint;
    /**
     * One path shared by drawLipPath and drawUpperLip; each resets it before building.
     */
    public Path outlinePath;
    public Paint outlinePaint;
    public Paint pointPaint;
    public Paint bitmapPaint;
    public int strokeColor = Color.BLUE;
    /**
     * Snapshot of the photo matrix as it was when beginEdit ran.
     */
    public Matrix cachedMatrix = null;
    /**
     * Bounds of touchRadius: 3dp and 10dp in pixels.
     */
    public float minRadius;
    public float maxRadius;
    /**
     * Lip edge blur in image pixels; beginEdit and drawPreview scale it through the photo matrix
     * for drawing on screen.
     */
    public float blurRadius = 4.5f;
    /**
     * Handle ring radius; selectPoint accepts touches within this radius plus 10 px.
     */
    public float touchRadius = 5.0f;

    /**
     * Sets up the shared paints and both layers at the starting opacity of 127. outlinePaint
     * starts transparent and gets its colour in drawHandles.
     */
    public FaceMakeupEditor(EditorCanvas view) {
        editor = view;
        touchMode = 0;
        alphaLevel = 50;
        strokeColor = Color.parseColor("#fccc87");
        minRadius = AppHelper.dpToPx(3.0f);
        maxRadius = AppHelper.dpToPx(10.0f);
        density = AppHelper.dpToPx(3.0f);
        primaryLayer.setFlags(false, true, true);
        primaryLayer.setResizeOptions(true, true, true);
        primaryLayer.setAlpha(opacity);
        secondaryLayer.setFlags(false, true, true);
        secondaryLayer.setResizeOptions(true, true, true);
        secondaryLayer.setAlpha(opacity);
        brushPaint = new Paint();
        brushPaint.setDither(true);
        brushPaint.setAntiAlias(true);
        brushPaint.setAlpha(alphaLevel);
        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setColor(Color.WHITE);
        // Fixed 3.5 px normal blur gives the inner-mouth outline its soft edge.
        glowPaint.setMaskFilter(new BlurMaskFilter(3.5f, BlurMaskFilter.Blur.NORMAL));
        outlinePath = new Path();
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.TRANSPARENT);
        outlinePaint.setStyle(Paint.Style.STROKE);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Hit-tests a touch-down. Upper points are tried before lower ones and the first point in
     * index order within reach wins, so a touch on a joined pair lifts the upper copy. Nothing is
     * lifted unless editing is true, and any earlier lift and offset are cleared first.
     */
    public void selectPoint(float originX, float originY) {
        try {
            this.hitIndex = -1;
            this.hitGroup = -1;
            this.dragY = 0.0f;
            this.dragX = 0.0f;
            if (this.editing) {
                // Blush mode: the primary layer gets the touch first, and the secondary one only
                // if the primary neither took it nor is disabled.
                if (this.toolMode == 3) {
                    primaryLayer.onTouchDown(originX, originY);
                    if (!primaryLayer.isActive() && !primaryLayer.isDisabled()) {
                        secondaryLayer.onTouchDown(originX, originY);
                        return;
                    }
                    return;
                }
                int upperCount = this.upperPoints.length / 2;
                for (int i = 0; i < upperCount; i++) {
                    // With touchRadius 5 the reach is 15 px: a touch 14 px from a point hits, one
                    // 15 px away misses.
                    if (AppHelper.pointDistance(originX, originY, this.upperPoints[i * 2], this.upperPoints[(i * 2) + 1]) < this.touchRadius + 10.0f) {
                        this.hitGroup = 0;
                        this.hitIndex = i;
                        return;
                    }
                }
                int lowerCount = this.lowerPoints.length / 2;
                for (int i = 0; i < lowerCount; i++) {
                    if (AppHelper.pointDistance(originX, originY, this.lowerPoints[i * 2], this.lowerPoints[(i * 2) + 1]) < this.touchRadius + 10.0f) {
                        this.hitGroup = 1;
                        this.hitIndex = i;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paint.setColor also replaces the alpha with the colour's own, so alphaLevel is set again
     * right after it.
     */
    public void setPaintColor(int componentColor) {
        color = componentColor;
        brushPaint.setColor(componentColor);
        brushPaint.setAlpha(alphaLevel);
    }

    /**
     * Looks up the colour in LoupeRenderer.lipColors and applies the strength; an index outside
     * the table ends in the catch block before the paint changes.
     */
    public void applyColorPreset(int colorIdx, int intensity) {
        try {
            this.colorIndex = colorIdx;
            setPaintColor(LoupeRenderer.lipColors[colorIdx]);
            setIntensity(intensity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 200x200 blush stamp from an asset image recoloured to colorHex and gives it to both
     * layers. Shapes "xyz1", "xyz2" and "xyz3" pick blush_2, blush_3 and blush_5; any other value
     * picks blush_1.
     */
    public void applyBlush(int blushType, int strength, String colorHex, String shape) {
        Bitmap stamp;
        try {
            if (shape.equals("xyz1")) {
                stamp = ResourceCache.loadAsset(MyApplication.context, "blushess/blush_2.png");
            } else if (shape.equals("xyz2")) {
                stamp = ResourceCache.loadAsset(MyApplication.context, "blushess/blush_3.png");
            } else if (shape.equals("xyz3")) {
                stamp = ResourceCache.loadAsset(MyApplication.context, "blushess/blush_5.png");
            } else {
                stamp = ResourceCache.loadAsset(MyApplication.context, "blushess/blush_1.png");
            }
            Drawable tinted = new BitmapDrawable(MyApplication.context.getResources(), stamp);
            // SRC_IN keeps the stamp's alpha and replaces its colour with colorHex, so the shape
            // stays and only the hue changes.
            tinted.setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_IN);
            Bitmap canvasBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas tintCanvas = new Canvas(canvasBitmap);
            tinted.setBounds(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
            tinted.draw(tintCanvas);
            secondaryLayer.setBitmap(canvasBitmap, false);
            // The primary layer gets the copy returned by BitmapUtils.flipBitmap with mode 1, the
            // secondary the unflipped stamp.
            primaryLayer.setBitmap(BitmapUtils.flipBitmap(canvasBitmap, 1), false);
            blushId = blushType;
            // strength is a percent: 60 gives (int)(0.6 * 255) = 153. Zero or less keeps the
            // previous opacity.
            if (strength > 0) {
                opacity = (int) ((strength / 100.0f) * 255.0f);
                primaryLayer.setAlpha(opacity);
                secondaryLayer.setAlpha(opacity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the screen view back to front: lip fill, inner-mouth shadow, blush layers, then,
     * outside blush mode and only while editing, the handles and the glowing inner-mouth outline.
     */
    public void drawAll(Canvas canvas) {
        try {
            if (color != 0) {
                drawLipPath(canvas, this.upperPoints, true, 0, 0);
                drawLipPath(canvas, this.lowerPoints, false, 0, 0);
            }
            if (shadowAlpha != 0) {
                drawUpperLip(canvas, glowPaint, 0, 0);
            }
            // Only primaryLayer is tested, since applyBlush fills the two layers together and
            // reset and beginEdit recycle them together.
            if (!primaryLayer.isEmpty()) {
                primaryLayer.draw(canvas);
                secondaryLayer.draw(canvas);
            }
            if (this.toolMode == 3) {
                return;
            }
            if (this.editing) {
                drawHandles(canvas);
                drawUpperLip(canvas, glowPaint, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Traces the opening between the lips from seven points: upper ctrlIndexL, mainIndexA+3, +2,
     * +1 and mainIndexA, then lower mainIndexB+1 and +2, and back to the start. mainIndexA+3 and
     * mainIndexB+2 must lie inside their arrays. The offsets are subtracted from every point, so
     * applyWhitening can draw into a bitmap whose origin is the top-left of the bounds.
     */
    public void drawUpperLip(Canvas canvas, Paint shadowPaint, int offsetX, int offsetY) {
        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setMaskFilter(new BlurMaskFilter(3.5f, BlurMaskFilter.Blur.NORMAL));
            PointF topLeft = new PointF(this.upperPoints[this.ctrlIndexL * 2] - offsetX, this.upperPoints[(this.ctrlIndexL * 2) + 1] - offsetY);
            PointF topRight = new PointF(this.upperPoints[(this.mainIndexA + 3) * 2] - offsetX, this.upperPoints[((this.mainIndexA + 3) * 2) + 1] - offsetY);
            PointF topMid = new PointF(this.upperPoints[(this.mainIndexA + 2) * 2] - offsetX, this.upperPoints[((this.mainIndexA + 2) * 2) + 1] - offsetY);
            PointF topCenter = new PointF(this.upperPoints[(this.mainIndexA + 1) * 2] - offsetX, this.upperPoints[((this.mainIndexA + 1) * 2) + 1] - offsetY);
            PointF tipLeft = new PointF(this.upperPoints[this.mainIndexA * 2] - offsetX, this.upperPoints[(this.mainIndexA * 2) + 1] - offsetY);
            PointF tipRight = new PointF(this.lowerPoints[(this.mainIndexB + 1) * 2] - offsetX, this.lowerPoints[((this.mainIndexB + 1) * 2) + 1] - offsetY);
            PointF tipDown = new PointF(this.lowerPoints[(this.mainIndexB + 2) * 2] - offsetX, this.lowerPoints[((this.mainIndexB + 2) * 2) + 1] - offsetY);
            this.outlinePath.reset();
            this.outlinePath.moveTo(topLeft.x, topLeft.y);
            // The middle control point takes the smaller y, so this edge bows upward on screen;
            // the edge back along the lower lip uses the larger y and bows downward.
            this.outlinePath.cubicTo(topLeft.x, topLeft.y, (topLeft.x + topRight.x) / 2.0f, Math.min(topLeft.y, topRight.y), topRight.x, topRight.y);
            this.outlinePath.quadTo(topRight.x, topRight.y, (topRight.x + topMid.x) / 2.0f, (topRight.y + topMid.y) / 2.0f);
            this.outlinePath.quadTo(topMid.x, topMid.y, (topMid.x + topCenter.x) / 2.0f, (topMid.y + topCenter.y) / 2.0f);
            this.outlinePath.cubicTo(topCenter.x, topCenter.y, (topCenter.x + tipLeft.x) / 2.0f, Math.min(topCenter.y, tipLeft.y), tipLeft.x, tipLeft.y);
            this.outlinePath.lineTo(tipLeft.x, tipLeft.y);
            this.outlinePath.cubicTo(tipLeft.x, tipLeft.y, (tipLeft.x + tipRight.x) / 2.0f, Math.max(tipLeft.y, tipRight.y), tipRight.x, tipRight.y);
            this.outlinePath.quadTo(tipRight.x, tipRight.y, (tipRight.x + tipDown.x) / 2.0f, (tipRight.y + tipDown.y) / 2.0f);
            this.outlinePath.cubicTo(tipDown.x, tipDown.y, (tipDown.x + topLeft.x) / 2.0f, Math.max(topLeft.y, tipDown.y), topLeft.x, topLeft.y);
            this.outlinePath.lineTo(topLeft.x, topLeft.y);
            // glowPaint carries shadowAlpha; both callers here pass glowPaint as shadowPaint.
            glowPaint.setAlpha(shadowAlpha);
            canvas.drawPath(this.outlinePath, shadowPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a smooth closed outline through one array with brushPaint. Each quad ends at the
     * midpoint between the previous and the current point, so the curve passes near the points
     * rather than through them. For 4 points the loop runs i = 1 to 4, and step 4 runs from point
     * 3 back to point 0.
     */
    public void drawLipPath(Canvas canvas, float[] points, boolean isUpper, int offsetX, int offsetY) {
        try {
            this.outlinePath.reset();
            PointF start = new PointF(points[0] - offsetX, points[1] - offsetY);
            this.outlinePath.moveTo(start.x, start.y);
            int pointCount = points.length / 2;
            for (int i = 1; i <= pointCount; i++) {
                PointF prev = new PointF(points[(i - 1) * 2] - offsetX, points[((i - 1) * 2) + 1] - offsetY);
                PointF cur;
                // The last segment closes back to the first point.
                if (i == pointCount) {
                    cur = start;
                } else {
                    cur = new PointF(points[i * 2] - offsetX, points[(i * 2) + 1] - offsetY);
                }
                // Where x does not grow, the segments that start at mainIndexA or end at
                // ctrlIndexL become cubics bowed toward the smaller y; the lower array does the
                // same with mainIndexB, ctrlIndexN and the larger y.
                if (isUpper) {
                    if (cur.x > prev.x) {
                        this.outlinePath.quadTo(prev.x, prev.y, (cur.x + prev.x) / 2.0f, (cur.y + prev.y) / 2.0f);
                        // At lipCornerA the path runs straight on to the corner point, giving a
                        // sharp corner there instead of a midpoint.
                        if (i == this.lipCornerA) {
                            this.outlinePath.lineTo(cur.x, cur.y);
                        }
                    } else if ((i - 1) == this.mainIndexA || i == this.ctrlIndexL) {
                        this.outlinePath.cubicTo(prev.x, prev.y, (cur.x + prev.x) / 2.0f, Math.min(cur.y, prev.y), cur.x, cur.y);
                    } else {
                        this.outlinePath.quadTo(prev.x, prev.y, (cur.x + prev.x) / 2.0f, (cur.y + prev.y) / 2.0f);
                    }
                } else if (cur.x > prev.x) {
                    this.outlinePath.quadTo(prev.x, prev.y, (cur.x + prev.x) / 2.0f, (cur.y + prev.y) / 2.0f);
                    if (i == this.lipCornerB) {
                        this.outlinePath.lineTo(cur.x, cur.y);
                    }
                } else if ((i - 1) == this.mainIndexB || i == this.ctrlIndexN) {
                    this.outlinePath.cubicTo(prev.x, prev.y, (cur.x + prev.x) / 2.0f, Math.max(cur.y, prev.y), cur.x, cur.y);
                } else {
                    this.outlinePath.quadTo(prev.x, prev.y, (cur.x + prev.x) / 2.0f, (cur.y + prev.y) / 2.0f);
                }
            }
            this.outlinePath.lineTo(start.x, start.y);
            canvas.drawPath(this.outlinePath, brushPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the lip, shadow and blush values back to their defaults and frees both layer bitmaps.
     */
    public void reset() {
        alphaLevel = 50;
        color = 0;
        shadowAlpha = 0;
        colorIndex = -1;
        // Opacity restarts at half strength, 127 out of 255.
        opacity = 127;
        primaryLayer.recycleBitmap();
        primaryLayer.setAlpha(opacity);
        secondaryLayer.recycleBitmap();
        secondaryLayer.setAlpha(opacity);
    }

    /**
     * Maps a 0 to 100 percent onto alpha 0 to 85: 50 gives (int)42.5 = 42, and 100 gives 85.
     */
    public void setIntensity(int percent) {
        alphaLevel = (int) ((percent / 100.0f) * 85.0f);
        brushPaint.setColor(color);
        brushPaint.setAlpha(alphaLevel);
    }

    /**
     * Draws lip fill and blush in image coordinates, with the points moved into image space
     * through the inverse photo matrix and mapped back to screen space afterwards.
     */
    public void drawPreview(Canvas canvas) {
        try {
            Matrix inverse = new Matrix();
            editor.getPhotoMatrix().invert(inverse);
            inverse.mapPoints(this.upperPoints);
            inverse.mapPoints(this.lowerPoints);
            // The blur keeps its image-space radius for this draw and is set back to the
            // screen-scaled radius afterwards.
            brushPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
            if (color != 0) {
                drawLipPath(canvas, this.upperPoints, true, 0, 0);
                drawLipPath(canvas, this.lowerPoints, false, 0, 0);
            }
            if (!primaryLayer.isEmpty()) {
                primaryLayer.drawWithMatrix(canvas, inverse);
                secondaryLayer.drawWithMatrix(canvas, inverse);
            }
            brushPaint.setMaskFilter(new BlurMaskFilter(editor.getPhotoMatrix().mapRadius(this.blurRadius), BlurMaskFilter.Blur.NORMAL));
            editor.getPhotoMatrix().mapPoints(this.upperPoints);
            editor.getPhotoMatrix().mapPoints(this.lowerPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a tool session. Apply keeps the edited pixels and drops the saved layers; revert
     * restores only the current tool's own values from savedState and the saved layers. Either way
     * the selection, the editing flag and toolMode are cleared at the end.
     */
    public void applyOrRevert(boolean isApply) {
        if (isApply) {
            try {
                // Passes 2, the same value applyWhitening gives to loadPixels. On an exception the
                // method returns before the edit state is cleared.
                LoupeRenderer.storePixels(editor.photo, 2);
                this.savedPrimary.recycleBitmap();
                savedSecondary.recycleBitmap();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (this.toolMode == 3) {
            primaryLayer.copyFrom(this.savedPrimary);
            secondaryLayer.copyFrom(savedSecondary);
            blushId = this.savedState[0];
            opacity = this.savedState[1];
        } else if (this.toolMode == 1) {
            this.colorIndex = this.savedState[0];
            int savedColor = this.savedState[1];
            color = savedColor;
            alphaLevel = this.savedState[2];
            setPaintColor(savedColor);
        } else {
            this.shadowAlpha = this.savedState[0];
            glowPaint.setAlpha(this.shadowAlpha);
        }
        // Reached by both apply and revert: selection cleared, handles hidden, no tool active.
        primaryLayer.selected = false;
        secondaryLayer.selected = false;
        this.editing = false;
        this.toolMode = -1;
    }

    /**
     * Starts a session: snapshots the photo matrix, scales the blur and touchRadius to the current
     * zoom, frees any blush bitmaps and maps the points into screen space. Run it once before
     * touches or drawing, since the other methods expect screen coordinates.
     */
    public void beginEdit() {
        try {
            this.editing = false;
            this.touchMode = 0;
            this.cachedMatrix = new Matrix(editor.getPhotoMatrix());
            brushPaint.setMaskFilter(new BlurMaskFilter(this.cachedMatrix.mapRadius(this.blurRadius), BlurMaskFilter.Blur.NORMAL));
            // If 3dp is 9 px, density and minRadius are 9 and maxRadius is 30; a matrix scale of 2
            // gives 18, and a scale of 5 gives 45, which is clamped to 30.
            this.touchRadius = AppHelper.clamp(this.cachedMatrix.mapRadius(density), this.minRadius, this.maxRadius);
            primaryLayer.recycleBitmap();
            secondaryLayer.recycleBitmap();
            this.cachedMatrix.mapPoints(this.upperPoints);
            this.cachedMatrix.mapPoints(this.lowerPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a dot and a ring for each upper point and for each lower point outside the joined
     * pairs; the lifted point is drawn at its dragged spot along with the loupe. Upper points that
     * belong to a pair get a strokeColor ring, the rest a white one.
     */
    public void drawHandles(Canvas canvas) {
        try {
            int upperHandleCount = this.upperPoints.length / 2;
            for (int i = 0; i < upperHandleCount; i++) {
                float px;
                float py;
                if (this.hitGroup == 0 && this.hitIndex == i) {
                    float liftedX = this.dragX + this.upperPoints[i * 2];
                    float liftedY = this.upperPoints[(i * 2) + 1] + this.dragY;
                    LoupeRenderer.drawLoupe(editor, canvas, liftedX, liftedY);
                    px = liftedX;
                    py = liftedY;
                } else {
                    px = this.upperPoints[i * 2];
                    py = this.upperPoints[(i * 2) + 1];
                }
                if (i == 0 || i == this.lipCornerA || i == this.ctrlIndexL || i == this.mainIndexA) {
                    outlinePaint.setColor(strokeColor);
                } else {
                    outlinePaint.setColor(Color.WHITE);
                }
                canvas.drawCircle(px, py, 3.0f, pointPaint);
                canvas.drawCircle(px, py, this.touchRadius, outlinePaint);
            }
            // Reset to white because the upper loop can leave strokeColor set.
            outlinePaint.setColor(Color.WHITE);
            int lowerHandleCount = this.lowerPoints.length / 2;
            for (int i = 0; i < lowerHandleCount; i++) {
                if (this.hitGroup == 1 && this.hitIndex == i) {
                    float px = this.lowerPoints[i * 2] + this.dragX;
                    float py = this.lowerPoints[(i * 2) + 1] + this.dragY;
                    canvas.drawCircle(px, py, 3.0f, pointPaint);
                    canvas.drawCircle(px, py, this.touchRadius, outlinePaint);
                    LoupeRenderer.drawLoupe(editor, canvas, px, py);
                } else if (i != 0 && i != this.lipCornerB && i != this.ctrlIndexN && i != this.mainIndexB) {
                    float px = this.lowerPoints[i * 2];
                    float py = this.lowerPoints[(i * 2) + 1];
                    canvas.drawCircle(px, py, 3.0f, pointPaint);
                    canvas.drawCircle(px, py, this.touchRadius, outlinePaint);
                }
            }
            outlinePaint.setColor(Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Bounding box of upperPoints+lowerPoints expanded by {@code pad} px on each side. */
    public Rect computeBounds(int pad) {
        // The first point seeds the box: points (10,20), (30,5) and (25,40) with pad 2 give
        // Rect(8, 3, 32, 42). Each coordinate is cast to int, which truncates toward zero. A null
        // array ends in the catch block and returns null.
        try {
            int upperN = this.upperPoints.length / 2;
            int lowerN = this.lowerPoints.length / 2;
            int total = upperN + lowerN;
            float minX = 0f, minY = 0f, maxX = 0f, maxY = 0f;
            for (int i = 0; i < total; i++) {
                float px, py;
                if (i < upperN) {
                    px = this.upperPoints[i * 2];
                    py = this.upperPoints[(i * 2) + 1];
                } else {
                    px = this.lowerPoints[(i - upperN) * 2];
                    py = this.lowerPoints[((i - upperN) * 2) + 1];
                }
                if (i == 0) {
                    minX = px;
                    maxX = px;
                    minY = py;
                    maxY = py;
                } else {
                    minX = Math.min(minX, px);
                    maxX = Math.max(maxX, px);
                    minY = Math.min(minY, py);
                    maxY = Math.max(maxY, py);
                }
            }
            return new Rect(((int) minX) - pad, ((int) minY) - pad, ((int) maxX) + pad, ((int) maxY) + pad);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws the inner-mouth outline as an ALPHA_8 mask sized to the lip bounds in image space,
     * passes the mask, the bounds and strength to NativeFunc.procTeethWhiten, then reloads the
     * photo through LoupeRenderer.loadPixels.
     */
    public void applyWhitening(int strength) {
        try {
            Matrix matrix = new Matrix();
            editor.getPhotoMatrix().invert(matrix);
            matrix.mapPoints(this.upperPoints);
            matrix.mapPoints(this.lowerPoints);
            Rect bounds = computeBounds(0);
            int width = bounds.width();
            int height = bounds.height();
            // The mask lives in LoupeRenderer.cachedBitmap and is replaced only when the bounds
            // change size.
            if (LoupeRenderer.cachedBitmap == null) {
                LoupeRenderer.cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            } else if (LoupeRenderer.cachedBitmap.getWidth() != width || LoupeRenderer.cachedBitmap.getHeight() != height) {
                LoupeRenderer.cachedBitmap.recycle();
                LoupeRenderer.cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            }
            this.maskBitmap = LoupeRenderer.cachedBitmap;
            Canvas maskCanvas = new Canvas(this.maskBitmap);
            // Erased each time because the reused bitmap may still hold an earlier mask.
            this.maskBitmap.eraseColor(Color.TRANSPARENT);
            // Subtracting bounds.left and bounds.top puts the path in mask-local coordinates.
            drawUpperLip(maskCanvas, glowPaint, bounds.left, bounds.top);
            // The points go back to screen space before the native call.
            editor.getPhotoMatrix().mapPoints(this.upperPoints);
            editor.getPhotoMatrix().mapPoints(this.lowerPoints);
            // Sized by getByteCount; copyPixelsToBuffer writes the mask rows from position 0.
            ByteBuffer maskBuffer = ByteBuffer.allocate(this.maskBitmap.getByteCount());
            maskBuffer.rewind();
            this.maskBitmap.copyPixelsToBuffer(maskBuffer);
            NativeFunc.procTeethWhiten(new int[]{bounds.left, bounds.top, bounds.right, bounds.bottom}, maskBuffer.array(), strength);
            maskBuffer.clear();
            System.gc();
            LoupeRenderer.loadPixels(editor.photo, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Apply the current drag delta to the lifted mesh index, then clear selection state. */
    public void commitDrag() {
        try {
            // Blush mode commits the layers' own transforms instead and leaves the lifted point
            // state untouched.
            if (this.toolMode == 3) {
                primaryLayer.commitTransform();
                secondaryLayer.commitTransform();
                return;
            }
            int upperN = this.upperPoints.length / 2;
            int lowerN = this.lowerPoints.length / 2;
            if (this.hitGroup == 0) {
                for (int i = 0; i < upperN; i++) {
                    if (this.hitIndex == i) {
                        this.upperPoints[i * 2] = this.upperPoints[i * 2] + this.dragX;
                        this.upperPoints[(i * 2) + 1] = this.upperPoints[(i * 2) + 1] + this.dragY;
                        // Paired points move in both arrays so the outlines stay joined: dragging
                        // upper lipCornerA by (4,-2) also moves lower lipCornerB by (4,-2).
                        if (i == 0) {
                            this.lowerPoints[0] = this.lowerPoints[0] + this.dragX;
                            this.lowerPoints[1] = this.lowerPoints[1] + this.dragY;
                        } else if (i == this.lipCornerA) {
                            this.lowerPoints[this.lipCornerB * 2] = this.lowerPoints[this.lipCornerB * 2] + this.dragX;
                            this.lowerPoints[(this.lipCornerB * 2) + 1] = this.lowerPoints[(this.lipCornerB * 2) + 1] + this.dragY;
                        } else if (i == this.ctrlIndexL) {
                            this.lowerPoints[this.ctrlIndexN * 2] = this.lowerPoints[this.ctrlIndexN * 2] + this.dragX;
                            this.lowerPoints[(this.ctrlIndexN * 2) + 1] = this.lowerPoints[(this.ctrlIndexN * 2) + 1] + this.dragY;
                        } else if (i == this.mainIndexA) {
                            this.lowerPoints[this.mainIndexB * 2] = this.lowerPoints[this.mainIndexB * 2] + this.dragX;
                            this.lowerPoints[(this.mainIndexB * 2) + 1] = this.lowerPoints[(this.mainIndexB * 2) + 1] + this.dragY;
                        }
                    }
                }
            } else if (this.hitGroup == 1) {
                // Lower points move alone; the lower half of a pair is normally reached through
                // its upper twin, because selectPoint tries the upper array first.
                for (int i = 0; i < lowerN; i++) {
                    if (this.hitIndex == i) {
                        this.lowerPoints[i * 2] = this.lowerPoints[i * 2] + this.dragX;
                        this.lowerPoints[(i * 2) + 1] = this.lowerPoints[(i * 2) + 1] + this.dragY;
                    }
                }
            }
            // Cleared after the commit so the next drag starts from no lift and a zero offset.
            this.hitIndex = -1;
            this.hitGroup = -1;
            this.dragY = 0.0f;
            this.dragX = 0.0f;
        } catch (Exception ex) { ex.printStackTrace(); }
    }
}
