/*
 * Holds one image overlay box that can be moved, resized and rotated by touch, and draws it. A
 * gesture runs onTouchDown, then onTouchMove, then commitTransform. onTouchDown stores the grabbed
 * handles or body as bit flags in touchState. onTouchMove records a pending offset in dx/dy or a
 * pending gestureAngle without changing bounds. commitTransform folds those into bounds and
 * baseAngle and clears them. getTransformedRect applies the pending values with the same math as
 * commitTransform, so draw and drawWithMatrix show the live drag before release.
 */
package app.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.util.AppHelper;

public class Layer
{
	/**
	 * Static, so it is shared by every layer, and each constructor resets it to 6 dp in pixels;
	 * the initial 12 holds only until the first Layer is built.
	 */
	public static float handleRadius = 12;
	
	public boolean selected = false;	
	public boolean resizable = false;
	public boolean keepAspect = false;
	/**
	 * Pending drag offset in pixels, shown through getTransformedRect until commitTransform adds
	 * it to bounds and sets it back to 0.
	 */
	public float dx = 0; 
	public float dy = 0;
	
	public String label = "";
	public Bitmap bitmap = null;
	
	/**
	 * baseAngle is the committed rotation in degrees and gestureAngle the live one during a rotate
	 * drag; drawing rotates by their sum.
	 */
	public float baseAngle = 0;
	public float gestureAngle = 0;
	
	/**
	 * Paint alpha from 0 to 255, so 125 draws the single bitmap at about half opacity.
	 */
	public int alpha = 125;
	/**
	 * alphas[i] is the alpha used for bitmaps[i], so alphas must be at least as long as bitmaps
	 * for every non-null entry.
	 */
	public Bitmap[] bitmaps = null; 
	public int[] alphas = null;
	
	public boolean showCornerDots = false;
	public boolean showCloseMark = false;
	public boolean rotatable = false;
	public boolean midHandles = true;
	
	public Paint textPaint;
	public Paint borderPaint; 
	public Paint handlePaint;
	public Paint circlePaint;
	public Paint bitmapPaint;
	/**
	 * bounds is the committed box and limits the area a drag may reach; the Rect fields below are
	 * scratch objects reused on each call.
	 */
	public RectF bounds = new RectF();
	public RectF limits = new RectF();
	public Rect srcRect = new Rect();
	public RectF tmpRect = new RectF();
	public RectF outRect = new RectF();
	
	/**
	 * Holds TOUCH_NONE, TOUCH_BODY, TOUCH_ROTATE, TOUCH_DISABLED, or TOUCH_NONE with side flags
	 * ORed onto it.
	 */
	public int touchState = TOUCH_NONE;
	
	/**
	 * TOUCH_NONE is itself a bit, so after onTouchDown ORs side flags onto it, the value no longer
	 * equals TOUCH_NONE. For example, a left grab gives 0x09, and the == TOUCH_NONE tests treat
	 * that as grabbed.
	 */
	public static final int TOUCH_NONE = 0x01;
	public static final int TOUCH_BODY = 0x02;
	public static final int TOUCH_ROTATE = 0x04;
	
	public static final int TOUCH_LEFT = 0x08;
	public static final int TOUCH_RIGHT = 0x10;
	public static final int TOUCH_TOP = 0x20;
	public static final int TOUCH_BOTTOM = 0x40;
	
	/**
	 * With all bits set, -1 passes every flag test, which is why onTouchMove, commitTransform and
	 * draw check isDisabled before reading the bits.
	 */
	public static final int TOUCH_DISABLED = -0x01;
	
	/**
	 * downPoint is where the drag began; each move measures its total offset from it rather than
	 * from the previous move.
	 */
	public PointF downPoint = new PointF();	
	public PointF currentPoint = new PointF();
	
	
	public Layer()
	{
		// Overwrites the shared static radius on every construction.
		handleRadius = AppHelper.dpToPx(6);
		
		// Text drawing		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		
		// Draw on outer border line
		borderPaint = new Paint();		
		borderPaint.setStrokeWidth(2);
		borderPaint.setStyle(Paint.Style.STROKE);			
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setPathEffect(new DashPathEffect(new float[] {10, 5}, 0));
				
		// Draw resize handles		
		handlePaint = new Paint();
		handlePaint.setStyle(Paint.Style.FILL);
		handlePaint.setAntiAlias(true);
		handlePaint.setColor(Color.WHITE);
		
		circlePaint = new Paint();
		circlePaint.setStrokeWidth(2);
		circlePaint.setStyle(Paint.Style.STROKE);			
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.WHITE);
		
		// Draw on Bitmap		
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | 
								Paint.DITHER_FLAG | 
								Paint.ANTI_ALIAS_FLAG);
		// draw and drawWithMatrix set the alpha again before each bitmap, because the stacked
		// bitmaps leave their own alpha on this paint.
		bitmapPaint.setAlpha(this.alpha);
	
		// left and top sit far below zero, so in practice only the 5000 right and bottom edges
		// stop a drag in onTouchMove.
		limits = new RectF(-1.1678679E9f, -1.1678679E9f, 5000, 5000);
		
		touchState = TOUCH_NONE;
	}
	
	/**
	 * True while any handle or the body is grabbed.
	 */
	public boolean isActive() {
		return (touchState != TOUCH_NONE && touchState != TOUCH_DISABLED);
	}
	
	/**
	 * True when the close mark is shown and both the LEFT and TOP bits are set; while it holds,
	 * onTouchMove ignores moves and draw draws nothing.
	 */
	public boolean isCornerActive() {
		return this.showCloseMark && 
				((touchState & TOUCH_LEFT) != 0) && 
				((touchState & TOUCH_TOP) != 0);
	}
	
	public boolean isRotating() {
		return this.rotatable && 
			 	touchState == TOUCH_ROTATE;
	}
	
	public boolean isDisabled() {
		return touchState == TOUCH_DISABLED;
	}
	
	public boolean isEmpty() {
		return bitmap==null;
	}
	
	/**
	 * Requires both left and right to be strictly positive, so a box whose left edge sits at x = 0
	 * counts as not positioned.
	 */
	public boolean isPositioned() {
		return bounds.left > 0 && bounds.right > 0;
	}

	/**
	 * Degrees of the vector from point to pivot, from -180 to 180. Screen y points down, so positive is
	 * clockwise. Example: pivot=(0,10), point=(0,0) gives 90.
	 */
	public final float angleBetween(PointF pivot, PointF point) 
	{
		// Determine the angle the stationary point makes
		float diffY = pivot.y - point.y;
		float diffX = pivot.x - point.x;
		
		double radian = Math.atan2(diffY, diffX);
		return (float)Math.toDegrees(radian);
	}
	
	// Handle the transformation
	// getDisplayRect is just a Rect with any active transformations applied
	// (eg. active resize where the displayed layer is larger then the
	// position data in bounds array). Useful for choosing display coordinates
	// so it resembles the live transformation.
	public final RectF getDisplayRect() 
	{	
		try 
		{
			RectF tmp = getTransformedRect();
			// Copies into outRect because getTransformedRect returns the shared tmpRect; if an
			// exception occurs, outRect keeps its previous value.
			outRect.set(tmp.left, tmp.top, tmp.right, tmp.bottom);
		}
		catch (Exception e)	{
			e.printStackTrace();
		}
		
		return outRect;
	} 

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setBaseAngle(float angle) {
		this.baseAngle = angle;
	}
	
	public void setFlags(boolean closeDots, boolean cornerDots, boolean rotate) 
	{
		this.showCloseMark = closeDots;
		this.showCornerDots = cornerDots;
		this.rotatable = rotate;
	}
	
	/**
	 * Also ends any grab and zeroes the pending offset, so calling it mid-drag drops the move;
	 * gestureAngle is left as it is.
	 */
	public void setBounds(float left, float top, float right, float bottom) 
	{
		bounds.set(left, top, right, bottom);
		touchState = TOUCH_NONE;
		dx = 0;
		dy = 0;
	}
	
	public void copyFrom(Layer src) 
	{
		if (bitmap != null) {
			bitmap.recycle();
		}
		// After this assignment both layers point at the same Bitmap object, and bitmaps and
		// alphas below are shared arrays too.
		bitmap = src.bitmap;
		label = src.label;
		
		baseAngle = src.baseAngle;
		
		alpha = src.alpha;
		bitmapPaint.setAlpha(alpha);
		bitmapPaint.setColorFilter(src.bitmapPaint.getColorFilter());		
		
		bitmaps = src.bitmaps;
		alphas = src.alphas;
		
		setBounds(src.bounds.left, src.bounds.top, src.bounds.right, src.bounds.bottom);
	}

	/**
	 * Unlike copyFrom, duplicates the single bitmap as a mutable copy, while the bitmaps and
	 * alphas arrays are still shared with src.
	 */
	public void copyDeep(Layer src)
	{	
		Bitmap srcBitmap = src.bitmap;
		if (srcBitmap != null) {
			bitmap = srcBitmap.copy(srcBitmap.getConfig(), true);
		}
		else {
			bitmap = null;
		}

		label = src.label;
		
		baseAngle = src.baseAngle;
		
		alpha = src.alpha;
		bitmapPaint.setAlpha(alpha);
		bitmapPaint.setColorFilter(src.bitmapPaint.getColorFilter());
		
		bitmaps = src.bitmaps;
		alphas = src.alphas;
		
		setBounds(src.bounds.left, src.bounds.top, src.bounds.right, src.bounds.bottom);
	}
	
	public void setAlpha(int alpha) 
	{
		this.alpha = alpha;
		bitmapPaint.setAlpha(alpha);
	}
	
	/**
	 * LightingColorFilter computes channel times mul / 255 plus add, and leaves alpha unchanged.
	 * With mul true and color 0xC88064, a red of 255 becomes 200 and a green of 255 becomes 128.
	 * With mul false, every pixel's RGB is replaced by color and its alpha is kept.
	 */
	public void setColorTint(int color, boolean mul)
	{
    	if (mul) 
			bitmapPaint.setColorFilter(new LightingColorFilter(color, 0x00000000));
    	else 
    		bitmapPaint.setColorFilter(new LightingColorFilter(0x00000000, color));
	}
	
	public void setResizeOptions(boolean resizable, boolean keepAspect, boolean midHandles) 
	{
		this.resizable = resizable;
		this.keepAspect = keepAspect;
		this.midHandles = midHandles;
	}
	
	/**
	 * Recycles the previous bitmap before taking bmp; with offset set, the box keeps its displayed
	 * centre and width and takes bmp's aspect ratio.
	 */
	public void setBitmap(Bitmap bmp, boolean offset) 
	{	
		try 	
		{
			if (bitmap != null) {
				bitmap.recycle();
			}
			
			bitmap = bmp;
			if (offset && bmp != null) {
				float x = bmp.getWidth();
				float y = bmp.getHeight();
				
				// Uses the live rect, so any pending drag is part of the new box.
				RectF rect = getTransformedRect(); 
				
				float cx = rect.left + rect.width()/2;
				float cy = rect.top + rect.height()/2;
				
				float px = rect.width();
				// The height follows the bitmap's ratio. Example: a displayed box of 100 by 50
				// centred at (200,200) with a 400 by 300 bitmap gives py = 75, so bounds become
				// (150,162.5,250,237.5).
				float py = px * y/x;
				
				bounds.set((cx-px/2), (cy-py/2), (cx+px/2), (cy+py/2));
			}
			
			touchState = TOUCH_NONE;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Frees the bitmap's pixels before dropping it; reset alone only drops the reference.
	 */
	public void recycleBitmap() 
	{
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
		
		reset();
	}
	
	/**
	 * Clears the touch state, pending offset, bitmap reference, tint and selection, while bounds,
	 * alpha and baseAngle stay as they are.
	 */
	public void reset() 
	{				
		try 
		{
			touchState = TOUCH_NONE;
			dx = 0;
			dy = 0;
			bitmap = null;
			
			bitmapPaint.setColorFilter(null);
			selected = false;
		}
		catch (Exception e) {	
			e.printStackTrace();
		}
	}

	public float getLeft()
	{
		return bounds.left;
	}
	
	public float getTop()
	{
		return bounds.top;
	}
	
	public float getRight()
	{
		return bounds.right;
	}
	
	public float getBottom()
	{
		return bounds.bottom;
	}	
	
	/**
	 * Unlike the four getters above, this one reads the live rect, so it includes a pending
	 * resize.
	 */
	public float getHeight()
	{
		return getTransformedRect().height();
	}	
	
	/**
	 * Decides what a new touch grabs and sets selected from that. Mid-handle mode and edge mode
	 * each set side flags when those are enabled. If nothing else is hit, a point inside bounds
	 * grabs the body.
	 */
	public void onTouchDown(float x, float y)
	{
		// Extra pixels of reach added around handles and edges so a finger can hit them.
		float delta = 15f;
		
		touchState = TOUCH_NONE;
		dx = 0;
		dy = 0;
		downPoint.x = x;
		downPoint.y = y;
		
		if (resizable) 
		{
			// The four mid-side handles are tested one by one, each within handleRadius + 15 of
			// its point, so several can be set at once on a small box. A touch near the
			// bottom-right corner then replaces all of them with rotate.
			if (midHandles)
			{
				//
				// Hit-detection for the four sides (mid point)
				//
				if (AppHelper.pointDistance(x, y, bounds.left, 	
											(bounds.bottom+bounds.top)/2) < handleRadius+delta) {
					touchState |= TOUCH_LEFT;
				}
				
				if (AppHelper.pointDistance(x, y, (bounds.left+bounds.right)/2, 
											bounds.top) < handleRadius+delta) {
					touchState |= TOUCH_TOP;
				}
				
				if (AppHelper.pointDistance(x, y, bounds.right, 
											(bounds.bottom+bounds.top)/2) < handleRadius+delta) {
					touchState |= TOUCH_RIGHT;
				}
				
				if (AppHelper.pointDistance(x, y, (bounds.left+bounds.right)/2, 	
											bounds.bottom) < handleRadius+delta) {
					touchState |= TOUCH_BOTTOM;
				}
				
				if (rotatable &&
					AppHelper.pointDistance(x, y, bounds.right, 
							  								bounds.bottom) < handleRadius+delta) {
					touchState = TOUCH_ROTATE;
				}
			}
			else
			{
				//
				// Proximity checks for the four edges
				//				
				float L = bounds.left - delta;
				float T = bounds.top - delta;
				float R = bounds.right + delta;
				float B = bounds.bottom + delta;
				
				// Each value is -1 when the touch lies strictly within 15 px of that edge, 0 at
				// exactly 15 and 1 when farther; only -1 sets a flag.
				int l = Math.abs(bounds.left - x) < delta ? -1 : (Math.abs(bounds.left - x) == delta ? 0:1);
				int r = Math.abs(bounds.right - x) < delta ? -1 : (Math.abs(bounds.right - x) == delta ? 0:1);
				int t = Math.abs(bounds.top - y) < delta ? -1 : (Math.abs(bounds.top - y) == delta ? 0:1);
				int b = Math.abs(bounds.bottom - y) < delta ? -1 : (Math.abs(bounds.bottom - y) == delta ? 0:1);
				
				// Example: with bounds (100,100,300,200), a touch at (105,150) is 5 px from the
				// left edge and inside the grown box, so only LEFT is set.
				if (x > L && x < R && y > T && y < B)
				{
					if (l < 0) touchState |= TOUCH_LEFT;
					if (r < 0) touchState |= TOUCH_RIGHT;
					if (t < 0) touchState |= TOUCH_TOP;
					if (b < 0) touchState |= TOUCH_BOTTOM;
				}
				
				// Being close to both the right and bottom edges means the bottom-right corner,
				// which becomes a rotate grab instead of a resize.
				if (rotatable)
				{
					if ((touchState & TOUCH_RIGHT)!=0 && 
						(touchState & TOUCH_BOTTOM)!=0) {
						touchState = TOUCH_ROTATE;
					}
				}
			}
		}
		
		// Side flags ORed onto TOUCH_NONE make this test fail, so the body is grabbed only when no
		// handle or edge was hit.
		if (touchState == TOUCH_NONE && 
			bounds.contains(x, y)) {
			touchState = TOUCH_BODY;
		}
		
		selected = (touchState != TOUCH_NONE);
	}
	
	/**
	 * Updates only the pending values from the total offset since downPoint; bounds stay unchanged
	 * until commitTransform.
	 */
	public void onTouchMove(float x, float y)
	{	
		if (isDisabled() || isCornerActive()) {
			return;
		}
		
		currentPoint.x = x;
		currentPoint.y = y;
		
		if (isRotating()) 
		{
			try 
			{
				RectF rect = getTransformedRect();
				float cx = rect.left + rect.width()/2;
				float cy = rect.top + rect.height()/2;
				
				PointF c = new PointF(cx, cy);				
				float curAngle = angleBetween(c, currentPoint);
				float origAngle = angleBetween(c, downPoint);
				
				// Both angles are measured about the live box centre. Example: with centre
				// (100,100), a down point at (200,100) gives 180 and a current point at (100,200)
				// gives -90. gestureAngle is then -270, the same turn as 90 degrees clockwise.
				gestureAngle = curAngle - origAngle;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			return;
		}
		
		float mxdelta = x - downPoint.x;
		float mydelta = y - downPoint.y;
		
		// Each axis is accepted only when the whole box stays inside limits. Otherwise dx or dy
		// keeps the last accepted value, so the box stops at the edge instead of jumping.
		if (touchState == TOUCH_BODY) 
		{
			if (bounds.left + mxdelta >= limits.left && 
				bounds.right + mxdelta < limits.right) {
				dx = mxdelta;	
			}
			
			if (bounds.top + mydelta >= limits.top &&
				bounds.bottom + mydelta < limits.bottom) {
				dy = mydelta;	
			}
		}
		
		//
		// Perform the actual resizing
		//		
		if ((touchState & TOUCH_LEFT) != 0) 
		{
			// A resize is accepted only if the width stays above 50 px and the height above 30 px.
			// Example: a box 120 wide whose left edge is dragged right by 80 would be 40 wide, so
			// dx keeps its earlier value.
			if (bounds.right - bounds.left - mxdelta > 50 &&
				bounds.left + mxdelta >= limits.left) {
				dx = mxdelta;
			}
		}

		if ((touchState & TOUCH_RIGHT) != 0) 
		{
			if (bounds.right - bounds.left + mxdelta > 50 &&
				bounds.right + mxdelta <= limits.right) {
				dx = mxdelta;
			}
		}
		
		if ((touchState & TOUCH_TOP) != 0) 
		{
			if (bounds.bottom - bounds.top - mydelta > 30 &&
				bounds.top + mydelta >= limits.top) {
				dy = mydelta;
			}
		}

		if ((touchState & TOUCH_BOTTOM) != 0) 
		{
			if (bounds.bottom - bounds.top + mydelta > 30 &&
				bounds.bottom + mydelta <= limits.bottom) {
				dy = mydelta;
			}
		}
	}
		
	/**
	 * Must apply the same math as getTransformedRect so the box does not jump when the finger
	 * lifts; afterwards the layer is back in TOUCH_NONE with no pending values.
	 */
	public void commitTransform()
	{
		if (isDisabled()) {
			return;
		}
		
		// Apply the offset from last touch to the final bounds 
		if ((touchState & TOUCH_BODY) != 0) 
		{
			bounds.left += dx;
			bounds.right += dx;
			bounds.top += dy;
			bounds.bottom += dy;
		}
		else if (resizable)
		{
			// dw and dh come from the size before the change, so keepAspect scales the box about
			// its centre. Example: for 200 by 100 with the left edge moved by dx = 20, dh = 10,
			// and the box becomes 160 by 80 with the same centre.
			float dw = bounds.width() * dy / bounds.height();
			float dh = bounds.height() * dx / bounds.width();
			
			if ((touchState & TOUCH_LEFT) != 0)
				bounds.left += dx;
			
			if ((touchState & TOUCH_RIGHT) != 0)
				bounds.right += dx;
			
			if ((touchState & TOUCH_TOP) != 0)
				bounds.top += dy;
			
			if ((touchState & TOUCH_BOTTOM) != 0)
				bounds.bottom += dy;
			
			// For each grabbed side, the opposite side moves back by the same amount and the other
			// axis shrinks or grows by the matching ratio.
			if (keepAspect)
			{
				if ((touchState & TOUCH_LEFT) != 0) {
					bounds.top += dh;
					bounds.bottom -= dh;
					bounds.right -= dx;
				}
				
				if ((touchState & TOUCH_RIGHT)!= 0) {
					bounds.top -= dh;
					bounds.bottom += dh;
					bounds.left -= dx;
				}
				
				if ((touchState & TOUCH_TOP)!= 0) {
					bounds.left += dw;
					bounds.right -= dw;
					bounds.bottom -= dy;
				}
					
				if ((touchState & TOUCH_BOTTOM) != 0) {
					bounds.left -= dw;
					bounds.right += dw;
					bounds.top -= dy;
				}
			}
		}
		
		// Rotation is committed even after a body or resize gesture, where gestureAngle is
		// normally 0.
		baseAngle += gestureAngle;
		
		touchState = TOUCH_NONE;
		dx = 0;
		dy = 0;
		gestureAngle = 0;
	}

	/**
	 * Trims equal amounts from top and bottom to reach height hei, or grows the box when hei is
	 * larger. Example: a height of 100 with hei 60 moves top down 20 and bottom up 20.
	 */
	public void insetVertically(float hei)
	{
		float trim = bounds.height() - hei;
		
		bounds.top += trim/2;
		bounds.bottom -= trim/2;
	}
	
	/**
	 * Returns the shared tmpRect, so a caller that keeps the result must copy it before the next
	 * call.
	 */
	public RectF getTransformedRect()
	{
		float L = bounds.left;
		float T = bounds.top;
		float R = bounds.right;
		float B = bounds.bottom;
		
		if ((touchState & TOUCH_BODY) != 0)
		{
			L += dx;
			R += dx;
			T += dy;
			B += dy;
		}
		else if (resizable)
		{
			float dw = bounds.width() * dy / bounds.height();
			float dh = bounds.height() * dx / bounds.width();
			
			if ((touchState & TOUCH_LEFT) != 0)
				L += dx;
			if ((touchState & TOUCH_RIGHT) != 0)
				R += dx;
			if ((touchState & TOUCH_TOP) != 0)
				T += dy;
			if ((touchState & TOUCH_BOTTOM) != 0)
				B += dy;
	
			if (keepAspect)
			{
				if ((touchState & TOUCH_LEFT) != 0) {
					T += dh;
					B -= dh;
					R -= dx;
				}
				if ((touchState & TOUCH_RIGHT)!= 0) {
					T -= dh;
					B += dh;
					L -= dx;
				}
				if ((touchState & TOUCH_TOP)!= 0) {
					L += dw;
					R -= dw;
					B -= dy;
				}
				if ((touchState & TOUCH_BOTTOM) != 0) {
					L -= dw;
					R += dw;
					T -= dy;
				}
			}
		}
		
		tmpRect.set(L, T, R, B);
		return tmpRect;
	}	
	
	/**
	 * Draws nothing while disabled or while the top-left close corner is grabbed.
	 */
	public void draw(Canvas canvas) 
	{
		if (isDisabled() || isCornerActive()) 
			return;
				
		try 
		{
			// In mid-handle mode the border is always gray; otherwise it turns blue while grabbed.
			if (this.midHandles) {
				borderPaint.setColor(Color.GRAY);
			}
			else if (isActive() || isRotating()) {
				borderPaint.setColor(Color.parseColor("#1FA9EE")); //blues
			}
			else {
				borderPaint.setColor(Color.WHITE);
			}
			
			RectF rect = getTransformedRect();
			// draw bounding box
			float width = rect.width();
			float height = rect.height();
			float cx = rect.left + width/2;
			float cy = rect.top + height/2;
						
			// Radius of the filled handle dots, drawn inside rings of handleRadius.
			float dHandle = 3;
			
			//	
			// Draw the border
			//
			if (!isRotating())
			{
				// The box and its handles are shown only when selected and hidden during a
				// rotation, when the guide lines below are drawn instead.
				if (selected)
				{
					Path path = new Path();
					
					path.addRect(rect, Path.Direction.CW);
					canvas.drawPath(path, borderPaint);
					
					if (resizable && this.midHandles) 
					{
						canvas.drawCircle(rect.left, rect.top+height/2, dHandle, handlePaint);
						canvas.drawCircle(rect.right, rect.top+height/2, dHandle, handlePaint);
						canvas.drawCircle(rect.left+width/2, rect.top, dHandle, handlePaint);
						canvas.drawCircle(rect.left+width/2, rect.bottom, dHandle, handlePaint);
	
						canvas.drawCircle(rect.left, rect.top+height/2, handleRadius, circlePaint);
						canvas.drawCircle(rect.right, rect.top+height/2, handleRadius, circlePaint);
						canvas.drawCircle(rect.left+width/2, rect.top, handleRadius, circlePaint);
						canvas.drawCircle(rect.left+width/2, rect.bottom, handleRadius, circlePaint);
					}
					else if (this.showCornerDots)
					{
						canvas.drawCircle(rect.left, rect.top+height/2, dHandle+4, handlePaint);
						canvas.drawCircle(rect.right, rect.top+height/2, dHandle+4, handlePaint);
						canvas.drawCircle(rect.left+width/2, rect.top, dHandle+4, handlePaint);
						canvas.drawCircle(rect.left+width/2, rect.bottom, dHandle+4, handlePaint);
					}
					
					if (this.showCloseMark) 
					{
						float l = rect.left;
						float t = rect.top;
												
						canvas.drawCircle(l, t, 16, handlePaint);
						
						textPaint.setColor(Color.RED);
						textPaint.setTextSize(20);
						canvas.drawText("X", l-7, t+7, textPaint);
					}
				}
			}
			
			if (this.rotatable && selected) 
			{
				float r = rect.right;
				float b = rect.bottom;
				
				canvas.drawCircle(r, b, 16, handlePaint);
				
				textPaint.setColor(Color.BLUE);
				textPaint.setTextSize(20);
				canvas.drawText("R", r-7, b+7, textPaint);
			}	
			
			//
			// Draw image with rotation
			//	
			if (bitmap != null)
			{
				// The bitmaps are drawn into the live rect, rotated about its centre, so they
				// follow the drag before it is committed.
				RectF dstBounds = getDisplayRect();
				
			    canvas.save();
			    canvas.rotate(baseAngle + gestureAngle, cx, cy);
			    
				srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
				
				bitmapPaint.setAlpha(alpha);
				canvas.drawBitmap(bitmap, srcRect, dstBounds, bitmapPaint);
	
				canvas.restore();
	    	}	
			
			if (this.bitmaps != null)
			{
				RectF dstBounds = getDisplayRect();
				
			    canvas.save();
			    canvas.rotate(baseAngle + gestureAngle, cx, cy);
			    
			    for (int i=0; i < bitmaps.length; i++)
			    {
			    	if (bitmaps[i] != null) 
					{
						srcRect.set(0, 0, bitmaps[i].getWidth(), bitmaps[i].getHeight());
						
						// Leaves the paint holding the last alphas entry, which is why the
						// single-bitmap path sets alpha again before drawing.
						bitmapPaint.setAlpha(alphas[i]);
						canvas.drawBitmap(bitmaps[i], srcRect, dstBounds, bitmapPaint);
					}
			    }
			    
				canvas.restore();
			}
		
			//
			// Draw rotation indicator
			//
			if (rotatable && isRotating())
			{	
				// Draws guide lines from the centre to the corner handle and to the finger, with a
				// circle at the finger.
				canvas.drawLine(cx, cy, rect.right, rect.bottom, borderPaint);
				canvas.drawLine(cx, cy, currentPoint.x, currentPoint.y, borderPaint);
				canvas.drawCircle(currentPoint.x, currentPoint.y, 25, borderPaint);
			} 
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Draws only the bitmaps, without border or handles, after mapping the live rect through
	 * matrix; the rotation angle itself is not mapped.
	 */
	public void drawWithMatrix(Canvas canvas, Matrix matrix)
	{
		if (bitmap == null && bitmaps == null) {
			return;
		}
		
		try 
		{
			RectF dstBounds = getDisplayRect();
			// mapRect writes into outRect itself, which the next getDisplayRect call overwrites.
			matrix.mapRect(dstBounds);
			Rect srcRect;
			
			// The rotation pivot is the centre of the mapped rect, so the image turns about the
			// same point in the target space.
			float cx = dstBounds.left + dstBounds.width()/2; 
			float cy = dstBounds.top + dstBounds.height()/2;
			
			//
			// The actual bitmap draw
			//	
			if (bitmap != null) 
			{				
				srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				
			    canvas.save();			    
			    canvas.rotate(baseAngle + gestureAngle, cx, cy);
				bitmapPaint.setAlpha(alpha);
				canvas.drawBitmap(bitmap, srcRect, dstBounds, this.bitmapPaint);
	
				canvas.restore();
	    	}	
						
			//
			// Draw the stacked bitmaps, each with its own alpha
			//	
			if (bitmaps != null)
			{				
			    canvas.save();
			    canvas.rotate(baseAngle + gestureAngle, cx, cy);
			    
			    for (int i=0; i < bitmaps.length; i++)
			    {
			    	if (bitmaps[i] != null) 
					{
						srcRect = new Rect(0, 0, bitmaps[i].getWidth(), bitmaps[i].getHeight());
						
						bitmapPaint.setAlpha(alphas[i]);
						canvas.drawBitmap(bitmaps[i], srcRect, dstBounds, bitmapPaint);
					}
			    }
			    
				canvas.restore();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps bounds out of fromMatrix's space and into toMatrix's. If fromMatrix cannot be inverted,
	 * inverse stays identity. With rotation, mapRect yields the enclosing box. A box not yet placed
	 * stays unplaced.
	 */
	public void transformBounds(Matrix fromMatrix, Matrix toMatrix)
	{
		if (bounds.isEmpty()) return;
		try 
		{ 
			Matrix inverse = new Matrix();
			
			fromMatrix.invert(inverse);
			inverse.mapRect(bounds);
			toMatrix.mapRect(bounds);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
