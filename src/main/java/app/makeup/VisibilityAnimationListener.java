/*
 * Makes the target visible when the animation starts and sets it to GONE when it ends. Repeats
 * change nothing.
 */
package app.makeup;

import android.view.View;
import android.view.animation.Animation;

public class VisibilityAnimationListener implements Animation.AnimationListener
{
    public final View target;

    public VisibilityAnimationListener(View target)
    {
        this.target = target;
    }

    public void onAnimationEnd(Animation animation)
    {
        target.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationStart(Animation animation)
    {
        target.setVisibility(View.VISIBLE);
    }
}
