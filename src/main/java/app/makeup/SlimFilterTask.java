/*
 * Runs the native slim filter on SlimOverlay's shared mask bitmap off the UI thread, then
 * dismisses the loading indicator and redraws the canvas. The drag segment, given in screen
 * coordinates, and the overlay's top-left corner are mapped back through the inverted photo
 * matrix. The segment is then taken relative to that corner, so the native call gets positions in
 * mask pixels. It reads SlimOverlay's static canvas and mask, so an overlay must exist and a mask
 * must be loaded before execute.
 */
package app.makeup;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import app.util.AppHelper;

import com.yubitu.android.YouFace.NativeFunc;

public class SlimFilterTask extends AsyncTask
{
	public final SlimOverlay overlay;
	public final float startX, startY, endX, endY;
	
	public SlimFilterTask(SlimOverlay overlay, float startX, float startY, float endX, float endY)
	{
		super();
		this.overlay = overlay;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}
	
	@Override
	public Object doInBackground(Object... params) {
		
       try
       {
        	Matrix matrix = new Matrix();
    		SlimOverlay.canvasView.getPhotoMatrix().invert(matrix);
    		float[] points = new float[6];
    		
    		points[0] = startX;
    		points[1] = startY;
    		points[2] = endX;
    		points[3] = endY;
    		points[4] = overlay.bounds.left;
    		points[5] = overlay.bounds.top;
    		
    	    matrix.mapPoints(points);
    	    
    	    // Even slots subtract the mask's left edge and odd slots its top edge; a start of
    	    // (150, 220) with the corner at (100, 200) gives 50 and 20.
    	    int[] ret = new int[4];
		    for (int i = 0; i < 4; i++)
		    {
		    	if (i % 2 == 0)
		    		ret[i] = (int)(points[i] - points[4]);
		    	else
		    		ret[i] = (int)(points[i] -points[5]);
		    }
		    
		    Bitmap data = SlimOverlay.maskBitmap;
		    try {
		    	int width = data.getWidth(), height = data.getHeight();
		    	// The pixels are copied out, filtered in place by the native call and written
		    	// back. If anything throws before setPixels, the mask keeps its previous pixels.
		    	int[] pixels = new int[width * height];
		    	
		    	data.getPixels(pixels, 0, width, 0, 0, width, height);
		    	
			    NativeFunc.imageSlimFilter(pixels, width, height, ret);
		    	
			    data.setPixels(pixels, 0, width, 0, 0, width, height);
		    }
		    catch (OutOfMemoryError ex) { ex.printStackTrace(); }
		    catch (Exception ex) { ex.printStackTrace(); }
       }
       catch (Exception ex) { ex.printStackTrace(); }	
	    
	    // The result is true even when the filter failed, so onPostExecute always runs its
	    // cleanup.
	    return true;
	}
	
	@Override
	public void onPreExecute()
	{
		super.onPreExecute();
	}
	
    @Override
    public void onPostExecute(Object result) 
    {
       super.onPostExecute(result);
       AppHelper.dismissLoading();
       // This runs on the UI thread, so the view can be invalidated directly.
       SlimOverlay.canvasView.invalidate();
    }
	
}
