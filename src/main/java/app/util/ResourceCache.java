/*
 * Loads bitmaps and raw bytes from the app's assets folder and lists asset paths. loadAsset uses
 * the Context passed to it, while getBitmap, readRawBytes and listAssets use the static context,
 * which has to be assigned first. In getBitmap and readRawBytes, an asset that cannot be opened
 * gives null; in listAssets it leaves the list unchanged.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ResourceCache {
    public static Context context;

    public static List<Item> items = new ArrayList<>();

    public static class Item {

    }

    public static Bitmap loadAsset(Context context, String path) {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(context.getResources().getAssets().open(path));
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A 16 KB scratch buffer that the decoder reuses while reading the stream.
        options.inTempStorage = new byte[16 * 1024];
        options.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);

        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

        return bitmap;
    }

    /**
     * Decodes the asset at name, a path under assets, using sampleSize as BitmapFactory's
     * inSampleSize, so 2 halves each side and values of 1 or less decode at full size.
     */
    public static Bitmap getBitmap(String name, int sampleSize) {
        Item item = null;
        String key = "null/null";
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (name.equals(key)) {
                break;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = true;

        try {
            InputStream in = context.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readRawBytes(String name) {
        Item item = null;
        String key = "null/null";
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (name.equals(key)) {
                break;
            }
        }
        byte[] readStreamBytes = null;
        try {
            InputStream inputStream = context.getAssets().open(name);
            inputStream.skip(0);
            // The buffer is sized from available() and filled by a single read call; null is
            // returned when the asset cannot be opened.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer, 0, buffer.length);
            inputStream.close();
            readStreamBytes = buffer;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readStreamBytes;
    }

    /**
     * Fills paths with the paths ("folder/file") of the assets in folder.
     */
    public static void listAssets(String folder, List<String> paths) {
        try {
            for (String file : context.getAssets().list(folder)) {
                // Entries are appended without clearing paths; a folder "fonts" holding a.ttf adds
                // "fonts/a.ttf".
                paths.add(folder + "/" + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
