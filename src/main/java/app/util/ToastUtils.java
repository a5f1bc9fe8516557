/*
 * Shows a short toast through the static context, but only while enabled is true; otherwise the
 * call does nothing.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static boolean enabled;

    public static Context context;

    public static void showToast(String text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
