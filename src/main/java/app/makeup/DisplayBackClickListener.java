/*
 * Routes a tap on the photo screen's back control through the activity's own onBackPressed, so
 * both paths behave the same.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.DisplayPhotoActivity;

public class DisplayBackClickListener implements View.OnClickListener {
    public final DisplayPhotoActivity activity;
    public DisplayBackClickListener(DisplayPhotoActivity a) { activity = a; }
    @Override public void onClick(View v) { activity.onBackPressed(); }
}
