package util;

import android.content.Context;

/**
 * Editor folders set up by AppMain.setupApp.
 */
public class EditControl {
    public static Context context;
    public static String packageName;
    public static String basePath;
}
