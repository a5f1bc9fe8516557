package gallery;

import android.net.Uri;

/**
 * The image Uri returned by the photo picker (AppMain.onActivityResult).
 */
public class PickedImageHolder {
    public static Uri imageUri;
}
