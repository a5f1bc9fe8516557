/*
 * Static helpers that turn a Uri, file path or content URI into a Bitmap, decoding large images at
 * a reduced power-of-two sample size, plus helpers to flip, save and register images. loadBitmap
 * is the entry point: it resolves the Uri to a file path or keeps the content URI string, then
 * dispatches to an HTTP download, to decodeContentMedia or to decodeSampledFile. Both decoders get
 * their sample size from computeSampleSize, which works from bounds read in a first, pixel-free
 * pass. loadBitmap and decodeContentMedia read the static context field, so it has to be assigned
 * before they run.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils
{
    public static Context context;

    public static BitmapUtils instance;

    /**
     * Returns a power of two that keeps doubling while half the image, divided by it, still
     * reaches the target in either dimension. For example, 4000x3000 toward 1000x1000 halves to
     * 2000x1500: a factor of 1 gives 2000, and 2 gives 1000, both reaching 1000; 4 gives 500 and
     * 375, so 4 is returned and the image decodes near 1000x750. An image no larger than the
     * target in both dimensions gets 1.
     */
    public static int computeSampleSize(int width, int height, int targetWidth, int targetHeight)
    {
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            try {
                int new_w = width / 2;
                int new_h = height / 2;
                while (new_w / inSampleSize >= targetWidth || new_h / inSampleSize >= targetHeight) {
                    inSampleSize *= 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inSampleSize;
    }

    public static int readSampleSize(String pathName, int targetWidth, int targetHeight)
    {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight and allocates no pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            return computeSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static Bitmap decodeSampledFile(String pathName, int targetWidth, int targetHeight)
    {
        int inSampleSize = 1;
        try {
            // A sample size is computed only when both targets are positive; otherwise the file
            // decodes at full size.
            if (targetWidth > 0 && targetHeight > 0) {
                inSampleSize = readSampleSize(pathName, targetWidth, targetHeight);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // Mutable so callers can draw on or change the returned bitmap.
        options.inMutable = true;
        // This decode runs outside the try, so its errors reach the caller; a file that
        // BitmapFactory cannot decode gives null.
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Bitmap loadBitmap(Uri uri, int width, int height) {
        String pathName = uri.toString();
        // Content URIs are resolved through the provider's _data column to a file path where one
        // exists.
        if (pathName.startsWith("content:")) {
            String[] projection = {"_data", "_display_name"};
            // The gallery3d authority is rewritten to its com.google form, which the next test
            // then keeps as a URI string.
            if (uri.toString().startsWith("content://com.android.gallery3d.provider")) {
                uri = Uri.parse(uri.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
            }
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            String uriString = uri.toString();
            // For these authorities, and where the provider gives no _data path, the URI string
            // itself is kept, so the checks below read it through the ContentResolver.
            if (uriString.startsWith("content://com.google.android.gallery3d") || uriString.startsWith("content://com.google.android.apps.photos.content") || uriString.startsWith("content://com.android.providers.media.documents")
                    || cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex("_data") < 0) {
                pathName = uri.toString();
            } else {
                // A _data column gives a plain file path, which later falls through to
                // decodeSampledFile.
                pathName = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            if (cursor != null) cursor.close();
        } else if (pathName.startsWith("file://")) {
            pathName = pathName.substring(7);
        }

        // Matches both http and https; the stream is decoded at full size with width and height
        // unused, and any failure yields null.
        if (pathName.startsWith("http")) {
            HttpURLConnection connection;
            try {
                connection = (HttpURLConnection) new URL(pathName).openConnection();
                connection.setDoInput(true);
                connection.connect();
                return BitmapFactory.decodeStream(connection.getInputStream());
            } catch (Exception e) {
                return null;
            }
        }

        if (pathName.startsWith("content://com.google.android.gallery3d")) {
            return decodeContentMedia(pathName, width, height);
        }

        // The final "content:" prefix covers every remaining content URI, so all of them decode
        // through the ContentResolver.
        if (pathName.startsWith("content://com.google.android.apps.photos.content")
                || pathName.startsWith("content://com.android.providers.media.documents") || pathName.startsWith("content:")) {
            return decodeContentMedia(pathName, width, height);
        }

        // Anything else is treated as a filesystem path.
        return decodeSampledFile(pathName, width, height);
    }

    /**
     * Decodes a content URI through the ContentResolver of the static context: a bounds pass picks
     * the sample size, then the pixels are decoded mutable, as decodeSampledFile does. Returns null
     * when the stream cannot be read.
     */
    public static Bitmap decodeContentMedia(String uriString, int width, int height)
    {
        try {
            Uri uri = Uri.parse(uriString);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, width, height);
            options.inMutable = true;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A mode of 0 flips top to bottom and 1 flips left to right. Any other value applies the
     * identity matrix. Returns null on OutOfMemoryError or any exception.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, int mode)
    {
        try {
            Matrix matrix = new Matrix();
            if (mode == 0) {
                matrix.preScale(1.0f, -1.0f);
            } else if (mode == 1) {
                matrix.preScale(-1.0f, 1.0f);
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getImageUri(Context context, File file)
    {
        try {
            String absolutePath = file.getAbsolutePath();
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + cursor.getInt(cursor.getColumnIndex("_id")));
            } else if (!file.exists()) {
                return null;
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites path with a lossless PNG, deleting any existing file first; the quality of 100
     * has no effect on PNG. True means the stream was written, flushed and closed without an
     * exception.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path)
    {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
