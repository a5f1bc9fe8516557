package app.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view in: direction 1 from the top, 2 from the bottom, 3 from the left, 4 from the right.
 */
public class AnimationHelper {
    public static void animate(View view, long ms, int direction) {
        float fromX = direction == 3 ? -1f : direction == 4 ? 1f : 0f;
        float fromY = direction == 1 ? -1f : direction == 2 ? 1f : 0f;
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0f);
        a.setDuration(ms);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(a);
    }
}
