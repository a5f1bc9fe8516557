/*
 * Sends a tap on the folder screen's back control to the activity's onBackPressed, the same path
 * as the back key.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.FolderImageActivity;

public class FolderBackClickListener implements View.OnClickListener {
    public final FolderImageActivity activity;
    public FolderBackClickListener(FolderImageActivity a) { activity = a; }
    @Override public void onClick(View v) { activity.onBackPressed(); }
}
