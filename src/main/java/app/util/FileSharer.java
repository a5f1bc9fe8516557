package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends a saved image to another app through the share chooser.
 */
public class FileSharer {
    public static Context appContext;

    // The share-photo button: the same share chooser as saveImage.
    public static void shareImage(Activity activity, String path) {
        saveImage(activity, path);
    }

    // The image is already saved at path, so "save" offers the share chooser.
    public static void saveImage(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(imageIntent(activity, path), "Share Image using"));
    }

    private static Intent imageIntent(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // A MediaStore Uri, as a file:// Uri may not leave the app; the file's own Uri where the
        // store takes no row.
        Uri uri = BitmapUtils.getImageUri(activity, new File(path));
        return intent.putExtra(Intent.EXTRA_STREAM, uri != null ? uri : Uri.fromFile(new File(path)));
    }
}
