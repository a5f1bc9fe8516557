/*
 * Runs a native skin retouch for the given type and level off the UI thread, then reloads the
 * owner's photo pixels. A loading indicator shows before the work and hides after it. The owner's
 * view is redrawn only once both the native step and the pixel reload have finished.
 */
package app.makeup;

import android.os.AsyncTask;

import app.util.AppHelper;

import com.yubitu.android.YouFace.NativeFunc;

public class BrushAsyncTask extends AsyncTask<Void, Void, Boolean> 
{
    public final MaskBrush owner;
	public final int type;
	public final int level;
	
	
	public BrushAsyncTask(MaskBrush host, int type, int level)
	{
		this.owner = host;
		this.type = type;
		this.level = level;
	}
	
	@Override 
	protected Boolean doInBackground(Void... params)
	{
		NativeFunc.procSkinRetouch(type, level);
		
    	LoupeRenderer.loadPixels(owner.view.photo, 2); 			
		return true;
	}
 
    @Override 
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        
        // Runs on the UI thread after doInBackground returns, so the indicator stays up for the
        // whole background step.
        AppHelper.dismissLoading();
        this.owner.view.invalidate();
    }
    
    @Override 
    protected void onPreExecute() 
    {
        super.onPreExecute();
        
        AppHelper.showLoading(this.owner.view.context);
    }
    
}
