/*
 * While the view is pressed, the studio's editor skips drawing and effect 0 is applied; on
 * release, drawing resumes and effect 1 is applied.
 */
package app.makeup;

import android.view.MotionEvent;
import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Listener that skips drawing while the view is pressed.
 */
public class SkipDrawTouchListener implements View.OnTouchListener {
    public final MakeupStudio msActivity;

    public SkipDrawTouchListener(MakeupStudio activity) {
        msActivity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only press and release are handled; other actions change nothing.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            msActivity.editorView.setSkipDraw(true);
            msActivity.applyEffect(0);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            msActivity.editorView.setSkipDraw(false);
            msActivity.applyEffect(1);
        }
        // Returning true consumes each touch, so the view's own click handling never runs.
        return true;
    }
}
