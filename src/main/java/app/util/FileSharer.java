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

    public static void shareImage(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // A MediaStore Uri, as a file:// Uri may not leave the app; the file's own Uri where the
        // store takes no row.
        Uri uri = BitmapUtils.getImageUri(activity, new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri != null ? uri : Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    // The image is already saved at path, so "save" offers the same chooser.
    public static void saveImage(Activity activity, String path) {
        shareImage(activity, path);
    }
}
