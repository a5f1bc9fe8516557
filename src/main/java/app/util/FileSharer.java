package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Sends a saved image to another app: to Instagram, or to any app through the chooser.
 */
public class FileSharer {
    public static Context appContext;

    public static void shareImage(Activity activity, String path) {
        Intent intent = imageIntent(path);
        intent.setPackage("com.instagram.android");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Instagram is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void saveImage(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(imageIntent(path), "Share Image using"));
    }

    private static Intent imageIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return intent;
    }
}
