package app.util;

import android.app.Activity;
import android.content.Intent;

import com.evsario.virtualmakeoversprettymakeup.ImageViewer;

/**
 * Opens a saved image in ImageViewer on its own (no gallery paging).
 */
public class PathConfig {
    public static void openSavedImage(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageViewer.class);
        intent.putExtra("Mode", "Single");
        intent.putExtra("PhotoFile", path);
        activity.startActivity(intent);
    }
}
