/*
 * Static holder for editor and gallery state shared across the app, plus a helper that picks a
 * bitmap decode sample size. The static block runs once when the class loads, leaving the lists
 * empty but non-null and lastUri null.
 */
package app.makeup;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.ArrayList;

public class EditorState {
    public static int allPhotosCount;
    public static int targetHeight;
    public static int albumIndex;
    public static String albumName;
    public static int albumPhotoCount;
    public static ArrayList<ArrayList<String>> stickerGroups;

    static {
        // These fields are declared below the block; Java runs static initializers in text order,
        // and those declarations have no initializer, so the values set here stay.
        defaultKey = "xyz";
        EditorState.stickerGroups = new ArrayList<ArrayList<String>>();
        EditorState.filterGroups = new ArrayList<ArrayList<String>>();
        selectedColor = "#FC1919";
        EditorState.recentNames = new ArrayList<String>();
        new ArrayList<String>();
        EditorState.lastUri = null;
        imageUris = new ArrayList<Uri>();
    }

    public static String defaultKey;
    public static ArrayList<ArrayList<String>> filterGroups;
    public static String selectedColor;
    public static String patternPath;
    public static ArrayList<String> recentNames;
    public static String albumCoverPath;
    public static Uri lastUri;
    public static ArrayList<Uri> imageUris;

    // Power-of-two sample size for decoding a bitmap close to the requested size.
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            inSampleSize = 1;
            // Doubles while both half-sizes divided by the sample still exceed the request.
            // Example: 4000x3000 toward 1000x750 gives halves 2000x1500, so 1 becomes 2; then 1000
            // is not above 1000, and the result is 2.
            for (int halfHeight = outHeight / 2, halfWidth = outWidth / 2; halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth; inSampleSize *= 2) {
            }
        }
        return inSampleSize;
    }
}
