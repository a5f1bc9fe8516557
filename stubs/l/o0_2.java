/* Stand-in for the obfuscated AndroidX ResourceManagerInternal (l.o0_2) that app/resources calls: d() the instance, f loads a drawable. */
package l;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class o0_2 {
    public static final o0_2 instance = new o0_2();

    public static o0_2 d() {
        return instance;
    }

    public Drawable f(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
