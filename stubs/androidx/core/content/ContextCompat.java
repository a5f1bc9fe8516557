/* Stand-in for AndroidX core's ContextCompat (not served here): only checkSelfPermission. */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
