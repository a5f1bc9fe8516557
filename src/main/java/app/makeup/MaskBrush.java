/*
 * Holds the brush state shared by the editor canvas and its brush tasks: the stroke's start and
 * end points, the tool and mode, the brush size, the region read by SlimWarpTask, and a round
 * alpha mask read by HealRegionTask. The tasks read these fields and the view the brush points
 * back to. drawGuides paints the brush outline, and updateMaskBitmap rebuilds the mask only when
 * its size changes.
 */
package app.makeup;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;

public class MaskBrush {
    public PointF startPoint = new PointF();
    public PointF endPoint = new PointF();
    
    public int mode = 0;
    public boolean active;
    /**
     * This is -1 until a tool is chosen, and drawGuides draws only for tool 6.
     */
    public int tool = -1;
    public float[] points = null;
    public int skinColor = 0;
    public int feather = 20;
    public Rect bounds = new Rect();
    /**
     * SlimWarpTask reads it as left x, left y, right x, right y; it starts null.
     */
    public float[] region = null;
    public boolean slimHintShown = false;
    public boolean moved;
    public boolean healHintShown = false;
    /**
     * Diameter in view pixels: drawGuides halves it to get a radius, and HealRegionTask maps it to
     * photo pixels for the mask size.
     */
    public int brushSize = 80;
    
    /**
     * Owned here: updateMaskBitmap replaces and recycles it, and HealRegionTask reads it.
     */
    public Bitmap maskBitmap = null;
    public Paint bitmapPaint;
    public Paint guidePaint;
    public EditorCanvas view;
    public Paint strokePaint;
    public Paint maskPaint;

    public Matrix transform;
    public int pointerId;

    public MaskBrush(EditorCanvas view) {
        new Path();
        this.moved = false;
        this.active = true;
        this.transform = null;
        this.pointerId = -1;
        this.view = view;
        this.mode = 0;
        
        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setColor(Color.WHITE);
        this.maskPaint.setMaskFilter(new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL));
        
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStrokeWidth(2.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        
        this.guidePaint = new Paint();
        this.guidePaint.setStrokeWidth(1.5f);
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.guidePaint.setAntiAlias(true);
        this.guidePaint.setColor(Color.WHITE);
        this.guidePaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 5.0f}, 0.0f));
        
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setDither(true);
        this.bitmapPaint.setFilterBitmap(true);
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can be executed only once.
     */
    public void launchTask(int type, int level) {
        new BrushAsyncTask(this, type, level).execute();
    }

    public void drawGuides(Canvas canvas) {
        try {
            // Guides show only while inactive, for tool 6 in mode 1. A dashed circle marks the end
            // point and a solid one marks the start point, both with the brush radius.
            if (!this.active) {
                if (this.tool == 6 && this.mode == 1) {
                    PointF end = this.endPoint;
                    int radius = this.brushSize / 2;
                    canvas.drawCircle(end.x, end.y, radius, this.guidePaint);
                    canvas.drawCircle(this.startPoint.x, this.startPoint.y, radius, this.strokePaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMaskBitmap(int diameter) {
        try {
            if (maskBitmap == null) {
                maskBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ALPHA_8);
            } else {
                // A mask of the same width is kept as it is, so repeated heals with one brush size
                // skip reallocating and redrawing. Any other size recycles the old bitmap first.
                if (maskBitmap.getWidth() == diameter) {
                    return;
                }
                maskBitmap.recycle();
                maskBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ALPHA_8);
            }
            float cx = diameter / 2.0f;
            float cy = diameter / 2.0f;
            float radius = diameter / 2.0f;
            // The blur is 20 percent of the radius, and the circle shrinks by that much so the
            // soft edge fits inside the bitmap. For diameter 100, the radius is 50, the blur is 10
            // and the circle radius is 40.
            float blurRadius = (20.0f * radius) / 100.0f;
            
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            
            Canvas canvas = new Canvas(maskBitmap);
            // The ALPHA_8 bitmap keeps only coverage, one byte per pixel, which HealRegionTask
            // copies into a byte buffer for native code.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawCircle(cx, cy, radius - blurRadius, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
