package app.common;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Small helpers shared by the studio, its listeners and the editor: asset path building,
 * background tinting and the landmark offset sum.
 */
public class AssetUtil {
    public static StringBuilder pathBuilder(String folder) {
        return new StringBuilder(folder);
    }

    public static String combine(String first, String second) {
        return first + second;
    }

    // Adds prefix + name to the list; the callers' loops advance only through the returned index.
    public static int addPath(CharSequence prefix, String name, ArrayList<String> list, int i, int step) {
        list.add(prefix + name);
        return i + step;
    }

    public static void tintView(Context context, int colorRes, View view) {
        view.setBackgroundColor(context.getResources().getColor(colorRes));
    }

    public static float scaledOffset(float size, float ref, float scale, float point) {
        return (size - ref) * scale + point;
    }
}
