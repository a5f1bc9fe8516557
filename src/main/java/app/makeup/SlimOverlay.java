/*
 * Keeps a face-fitted mask bitmap over the photo: it is placed from face landmarks, tinted through
 * a color matrix, drawn with an outline and a handle, and moved by drags. setLandmarks stores five
 * points in screen coordinates plus the face rotation, and clears any earlier mask. loadMask then
 * scales an asset so its reference points meet those landmarks, rotates it and stores screen-space
 * bounds. The mask bitmap, its paint, tint, intensity and canvas are static, so all instances and
 * SlimFilterTask share them. A drag builds up in offsetX and offsetY until endDrag folds it into
 * bounds and points.
 */
package app.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import app.common.AssetUtil;
import app.util.AppHelper;
import app.util.ResourceCache;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.example.opencvtest.MyApplication;

public class SlimOverlay {

    public static EditorCanvas canvasView;
    
    public PointF lastTouch = new PointF();  
    public int dragMode = 0;
	
    /**
     * 1 makes the slider set intensity, 2 makes it set the tint hue; any other value makes the
     * slider do nothing.
     */
    public int editMode = -1;
    
    /**
     * Five x,y pairs set by setLandmarks. The pair at 8,9 is the handle position. It is null until
     * then, and the methods that read it catch the resulting exception.
     */
    public float[] points = null;
    /**
     * Records which reference layout the current mask was sized for; a change forces loadMask to
     * rebuild the bitmap.
     */
    public boolean smallFace = true;
    
    public float rotation = 0;
    public float offsetX, offsetY;
    public static int maskIndex;
    public static int selectedIndex = -1;
    public static int intensity;
    public static int tintColor;
    public static Bitmap maskBitmap;
    public RectF bounds = new RectF();
    public Bitmap handleBitmap = null;
    public boolean hintShown = false;
    public boolean showHandles = false;
    
    public Rect srcRect = new Rect();
    public RectF dstRect = new RectF();
    public float handleRadius = 5;    
	public Matrix savedMatrix = null;
	
    /**
     * -1 means no drag is in progress, and while it is -1 the offsets are ignored when drawing.
     */
    public int dragIndex =  -1;

	public Paint outlinePaint, handlePaint;
	public Paint bitmapPaint;
	public static Paint maskPaint;
	
	public SlimOverlay(EditorCanvas canvasView) {
		
		SlimOverlay.canvasView = canvasView;
		dragMode = 0;
		
	    handleRadius = AppHelper.dpToPx(12);
	    
	    outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setStrokeWidth(2.0f);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		outlinePaint.setStrokeCap(Paint.Cap.ROUND);
		
        handlePaint = new Paint();
		handlePaint.setStrokeWidth(1.5f);
		handlePaint.setStyle(Paint.Style.STROKE);
		handlePaint.setAntiAlias(true);
		handlePaint.setColor(Color.parseColor("#a7a7a7"));
		handlePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
		

	    bitmapPaint = new Paint();
	    bitmapPaint.setAntiAlias(true);
	    bitmapPaint.setDither(true);
	    bitmapPaint.setFilterBitmap(true);

	    maskPaint = new Paint();
	    maskPaint.setAntiAlias(true);
	    maskPaint.setDither(true);
	    maskPaint.setFilterBitmap(true);
	}
	
    public void applyTint(int color)
    {
    	// Tinting before any mask exists loads the default asset first, so there is a bitmap to
    	// filter.
    	if (maskBitmap == null)
    		loadMask("Hair_01", true);
    	
    	tintColor = color;
    	applyColorFilter();
    }
    
	public void drawOverlay(Canvas canvas)
	{
        if (maskBitmap != null)
        {
        	try {
        		dstRect.set(bounds);
        		
        		// During a drag the mask is drawn shifted by the pending offset while bounds
        		// itself stays put.
        		if (dragIndex >= 0) 
					dstRect.offset(offsetX, offsetY);
        		
        		srcRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

            	canvas.drawBitmap(maskBitmap, srcRect, dstRect, maskPaint);
            	
            	canvas.drawRect(dstRect, outlinePaint);
            	
            	if (showHandles)
            		this.drawHandles(canvas);
        	}
            catch (Exception ex) { ex.printStackTrace(); }
        }
	}
	
	public void loadMask(String name, boolean showHint)
	{
		try
		{
			Bitmap maskOrig = ResourceCache.loadAsset(MyApplication.appContext, name);
		    int origWidth = maskOrig.getWidth(), origHeight = maskOrig.getHeight();
		
		    // Assets shorter than 650 pixels use the small reference layout, e.g. a 600-pixel-high
		    // asset gives true.
		    boolean smallFace = origHeight<650?true:false;
		    
		    boolean needResize = (maskBitmap == null || smallFace != SlimOverlay.this.smallFace);
	    	
		    //-- resize to fit face
		    if (needResize)
		    {
					// Reference positions of four face points inside the asset image, as x,y pairs
					// matching the slots of points.
					float[] webPoints;
					if(smallFace)
						webPoints = new float[] {
							167, 355,
							295, 361,
							429, 360,
							292, 486
						};
					else
						webPoints = new float[] {
							200, 250,
							292, 254,
							387, 254,
							289, 344
						};
					
					Matrix matrix = new Matrix();
					canvasView.getPhotoMatrix().invert(matrix);
					// Landmarks are taken into image coordinates here and mapped back at the end
					// of this block.
					matrix.mapPoints(points);
					
					// The scale is the landmark distance between the first and third points over
					// the same reference distance. A face 262 pixels across against a small-layout
					// reference of about 262 gives a scale near 1, so with points[0] at 300 the
					// left edge becomes 300 - 167 = 133.
					float maskScale = AppHelper.pointDistance(points[0], points[1], points[4], points[5]) 
							        / AppHelper.pointDistance(webPoints[0], webPoints[1], webPoints[4], webPoints[5]);
					
					float left = points[0] - maskScale*webPoints[0],
						right = AssetUtil.scaledOffset((float) origWidth, webPoints[4], maskScale, points[4]),
						top = points[3] - maskScale * webPoints[3],
						bottom = AssetUtil.scaledOffset((float) origHeight, webPoints[3], maskScale, points[3]);
					
					// The large layout repeats the horizontal edges but anchors the vertical edges
					// on the fourth point instead of the second.
					if (!smallFace) {
						left = points[0] - maskScale*webPoints[0];
						right = AssetUtil.scaledOffset((float) origWidth, webPoints[4], maskScale, points[4]);
					
						top = points[7] - maskScale * webPoints[7];
						bottom = AssetUtil.scaledOffset((float) origHeight, webPoints[7], maskScale, points[7]);
					}
					
					bounds.set(left, top, right, bottom);
					
					int maskWidth = (int)bounds.width(), maskHeight = (int)bounds.height();
					
					if (maskBitmap != null)
					{
						maskBitmap.recycle();
					}
					
					// The bitmap is sized in image pixels, while bounds is mapped back to screen
					// space below.
					maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);			
					SlimOverlay.this.smallFace = smallFace;
					
					canvasView.getPhotoMatrix().mapRect(bounds);
					canvasView.getPhotoMatrix().mapPoints(points);
			    }
    	
            Canvas canvas = new Canvas(maskBitmap);

	        // The mask is cleared on every load, so a new asset replaces the old one instead of
	        // drawing over it.
	        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);        
	        Rect srcRect = new Rect(0, 0, origWidth, origHeight);
	        
	        this.srcRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

	        // The asset is stretched to the mask size and rotated about its centre by the face
	        // angle. The large layout raises the pivot by a sixth of the height, e.g. a height of
	        // 300 gives a pivotY of 100.
	        float pivotX = this.srcRect.width()/2, pivotY = this.srcRect.height()/2;
	        
	        if (!smallFace) {
	        	pivotY = pivotY - this.srcRect.height()/6;
	        }
	        
			canvas.save();
			canvas.rotate(rotation, pivotX, pivotY);
			canvas.drawBitmap(maskOrig, srcRect, this.srcRect, bitmapPaint);
			canvas.restore();
			
			if (!maskOrig.isRecycled())
				maskOrig.recycle();
	    	
	    	//-- apply color filter
	    	if (tintColor != 0)
	    	{
	    		// The mask exists by now, so applyTint only rebuilds the filter and does not
	    		// reload.
	    		applyTint(tintColor);
	    	}
	    	
	    	//-- show hint
	        if (showHint && !hintShown)
	        {
	        	canvasView.showHintAt(bounds.left, bounds.top + bounds.height()/3,
	        			R.drawable.hints_slim);
	        	hintShown = true;
	        }
		}
		catch (Exception ex) { ex.printStackTrace(); }
	}
	
	public void setLandmarks(float[] landmarks) 
	{
		try {
			this.points = new float[10];
			
			// Copies four landmark pairs, at indices 0, 54, 32 and 124, so the array needs at
			// least 126 values.
			points[0] = landmarks[0]; points[1] = landmarks[1];
			points[2] = landmarks[54]; points[3] = landmarks[55];
			
			points[4] = landmarks[32]; points[5] = landmarks[33];
			points[6] = landmarks[124]; points[7] = landmarks[125];
			
			// The handle point lies above the second point by the distance h to the fourth point,
			// on the line through those two. With (200,300) and (200,400), h is 100 and the handle
			// lands at (200,200).
			float h = AppHelper.pointDistance(points[2], points[3], points[6], points[7]);
			float y = points[3]-h;
			
			float x = points[2] + (points[6]-points[2]) * (y - points[3]) / (points[7] - points[3]);
			
			points[8] = x;
			points[9] = y;
				
			this.rotation = AppHelper.angleBetweenPoints(points[0], points[1], points[4], points[5]);
			
	        savedMatrix = new Matrix(canvasView.getPhotoMatrix());
	        this.dragMode = 0;	
	        
	        // Clearing the mask here makes the next loadMask rebuild its size for the new face.
	        recycleMask();
	        // The stored points are converted to screen coordinates with a copy of the current
	        // photo matrix.
	        savedMatrix.mapPoints(points);
	    
	        for (int i = 0;i < points.length; i++) {
	        	
	        }
		}
		catch (Exception ex) { ex.printStackTrace(); }
	}
	
	public void recycleMask()
	{
		try {
			// Resets the static selection, tint and intensity, so the next load starts untinted.
			maskIndex = 0;
			selectedIndex = -1;
			tintColor = 0;
			intensity = 0;
			
			if (maskBitmap != null)
				maskBitmap.recycle();
			
			maskBitmap = null;
			maskPaint.setColorFilter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

    public void setSliderValue(int sliderValue)
    {
    	if (editMode == 1)
    	{
	    	intensity = sliderValue;
	    	applyColorFilter();
    	}
    	else if (editMode == 2)
    	{
    		// The slider from 0 to 100 maps to a hue from 0 to 360 at full saturation and value;
    		// 50 gives 180°, which is cyan.
    		float hue = sliderValue/100f*360;
        	float[] hsv = new float[] {hue, 1, 1};
        	int color = Color.HSVToColor(hsv);
        	
        	applyTint(color);
    	}
    }
	
	public void drawHandles(Canvas canvas) {
		
		try {
			// The handle follows the pending drag offset like the mask does.
			float x = points[8] + offsetX, y = points[9] + offsetY;

			float size = handleRadius;
			
			if (handleBitmap != null)
			{
				dstRect.set(x - size, y - size, x + size, y + size);
				srcRect.set(0, 0, handleBitmap.getWidth(), handleBitmap.getHeight());
				canvas.drawBitmap(handleBitmap, srcRect, dstRect, maskPaint);
			}
			
			canvas.drawCircle(x, y, 2, outlinePaint);
			// A dashed ring is drawn at 1.5 times the handle radius around a small centre dot.
			canvas.drawCircle(x, y, handleRadius * 3 / 2, handlePaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void drawMask(Canvas canvas)
	{
		try {
			if (maskBitmap != null) {
				Matrix matrix = new Matrix();
				canvasView.getPhotoMatrix().invert(matrix);
				// This draws onto a canvas in image coordinates, so bounds is mapped back for the
				// draw and then restored to screen space.
				matrix.mapRect(bounds);
				
				this.srcRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
			    canvas.drawBitmap(maskBitmap, srcRect, bounds, maskPaint);
			    
				canvasView.getPhotoMatrix().mapRect(bounds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void applyColorFilter()
	{
		try {
	    	// Each colour channel is scaled by 1 plus intensity/100, so an intensity of 50
	    	// multiplies it by 1.5.
	    	float v =  intensity / 100f * 100f;
	    	
	    	int color = tintColor;
	    	// Channels are taken with a mask and integer division, and each channel's value is
	    	// added at half strength. A tint of 0xFF8040 gives offsets of 127, 64 and 32. A tint
	    	// of 0 adds nothing.
	    	int r = (color&0xff0000) / 0xffff, g = (color&0xff00) / 0xff, b = color&0xff;
	    	
	    	if (color == 0)
	    	{
	    		r = 0; g = 0; b = 0;
	    	}
	    	else
	    	{
	    		float min = Math.min(r, Math.min(g, b));
	    	}
	    	
	    	float[] fa = new float[] {
	    			v/100f + 1, 0, 0, 0, r / 2, //r
	    			0, v/100f + 1, 0, 0, g / 2, //g
	    			0, 0, v/100f + 1, 0, b / 2, //b
	                0, 0, 0, 1, 0};   //a            
	    	
	    	ColorMatrixColorFilter filter = new ColorMatrixColorFilter(fa);
	    	maskPaint.setColorFilter(filter);
	    	canvasView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void endDrag()
	{
		try {
			if (dragIndex >= 0)
			{
				// The finished drag moves the bounds and all five points by the same offset before
				// the offset is reset.
				bounds.offset(offsetX, offsetY);
				for (int i = 0, c = points.length/2; i < c; i++) {
					points[i * 2] += offsetX;
					points[i * 2 + 1] += offsetY;
				}
			}

			dragIndex = -1;
			offsetX = offsetY = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
}
