/*
 * Consumes every touch event it receives by returning true, so the event goes no further.
 */
package app.makeup;

import android.view.MotionEvent;
import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class TouchBlockListener implements View.OnTouchListener
{
    public TouchBlockListener(MakeupStudio studio) {}

    public boolean onTouch(View v, MotionEvent e)
    {
        return true;
    }
}
