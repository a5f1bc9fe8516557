/*
 * Holds static colour tables and image helpers for the makeup editor. drawLoupe draws a round
 * close-up of the editor's photo next to a touch point and reuses one cached bitmap sized by
 * loupeSize. loadPixels and storePixels copy a bitmap row by row from or to a native image picked
 * by nativeId. All state is static, so every caller shares the loupe bitmap and its size.
 */
package app.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.yubitu.android.YouFace.NativeFunc;

public class LoupeRenderer
{
    /**
     * Reused on every drawLoupe call; it is replaced only when loupeSize no longer matches its
     * dimensions.
     */
    public static Bitmap loupeBitmap;
    public static Bitmap cachedBitmap;
    public static LoupeRenderer instance;

    /**
     * Edge length of the loupe in pixels, 100 by default; changing it makes the next draw recreate
     * the bitmap.
     */
    public static int loupeSize;

    /**
     * Each of the 24 entries is the same colour as lipColors at that index, written as hex; for
     * example #FC1919 is rgb(252, 25, 25).
     */
    public static final String[] hexPalette = { "#FC1919", "#E6002B", "#E11B58", "#E31C78", "#D44259", "#EFA5B2", "#AC5276",
                                                "#BF3264", "#DD3661", "#FF5151", "#FF359A", "#791555", "#8E1256", "#B00A74",
                                                "#672322", "#AF000C", "#940002", "#AB4553", "#E32153", "#E35D6A", "#C98276",
                                                "#D29985", "#DBAC98", "#EEC1AD" };

    public static final int[] lipColors = { Color.rgb(252, 25, 25), Color.rgb(230, 0, 43),
            Color.rgb(225, 27, 88), Color.rgb(227, 28, 120),
            Color.rgb(212, 66, 89), Color.rgb(239, 165, 178),
            Color.rgb(172, 82, 118), Color.rgb(191, 50, 100),
            Color.rgb(221, 54, 97), Color.rgb(255, 81, 81),
            Color.rgb(255, 53, 154), Color.rgb(121, 21, 85),
            Color.rgb(142, 18, 86), Color.rgb(176, 10, 116),
            Color.rgb(103, 35, 34), Color.rgb(175, 0, 12),
            Color.rgb(148, 0, 2), Color.rgb(171, 69, 83),
            Color.rgb(227, 33, 83), Color.rgb(227, 93, 106),
            Color.rgb(201, 130, 118), Color.rgb(210, 153, 133),
            Color.rgb(219, 172, 152), Color.rgb(238, 193, 173) };
    public static final int[] browColors = { Color.rgb(0, 0, 0), Color.rgb(28, 13, 2),
            Color.rgb(66, 37, 19), Color.rgb(99, 47, 23),
            Color.rgb(79, 15, 22), Color.rgb(166, 28, 60),
            Color.rgb(72, 33, 74) };
    public static final int[] hairColors = { Color.rgb(50, 50, 50), Color.rgb(44, 34, 43),
            Color.rgb(113, 99, 90), Color.rgb(183, 166, 158),
            Color.rgb(220, 208, 186), Color.rgb(229, 200, 168),
            Color.rgb(184, 151, 120), Color.rgb(165, 107, 70),
            Color.rgb(181, 82, 57), Color.rgb(141, 74, 67),
            Color.rgb(145, 85, 61), Color.rgb(83, 61, 50),
            Color.rgb(59, 48, 36), Color.rgb(85, 72, 56),
            Color.rgb(78, 67, 63), Color.rgb(80, 68, 68),
            Color.rgb(106, 78, 66), Color.rgb(167, 133, 106),
            Color.rgb(151, 121, 97), Color.rgb(147, 100, 69) };
    public static final int[] skinColors = { Color.rgb(255, 223, 196), Color.rgb(240, 213, 190),
            Color.rgb(238, 206, 179), Color.rgb(225, 184, 153),
            Color.rgb(229, 194, 152), Color.rgb(255, 220, 178),
            Color.rgb(229, 184, 143), Color.rgb(229, 160, 115),
            Color.rgb(231, 158, 109), Color.rgb(219, 144, 101),
            Color.rgb(206, 1, 124), Color.rgb(198, 120, 86),
            Color.rgb(186, 108, 73), Color.rgb(165, 114, 87),
            Color.rgb(240, 200, 201), Color.rgb(221, 168, 160),
            Color.rgb(203, 132, 66), Color.rgb(189, 114, 60),
            Color.rgb(112, 65, 57), Color.rgb(163, 134, 106) };
    /**
     * Iris colours offered by the studio's "eyes" colour list.
     */
    public static final int[] eyeColorValues = { Color.rgb(99, 57, 24), Color.rgb(142, 101, 52),
            Color.rgb(181, 128, 43), Color.rgb(73, 125, 61),
            Color.rgb(60, 110, 170), Color.rgb(128, 144, 160),
            Color.rgb(110, 70, 150), Color.rgb(30, 24, 20) };
    public static String[] presetNames;

    static {
        loupeBitmap = null;
        LoupeRenderer.cachedBitmap = null;
        LoupeRenderer.loupeSize = 100;
        LoupeRenderer.instance = null;
    }

    // Draws a round magnified view of the photo around the touch point.
    public static void drawLoupe(final EditorCanvas view, final Canvas canvas, float xp, float yp) {
        try {
            Matrix matrix = new Matrix();
            float[] point = new float[2];
            // The inverted photo matrix maps the screen touch back into photo pixels; with a pure
            // 2x display scale, a touch at (200, 300) becomes (100, 150).
            view.getPhotoMatrix().invert(matrix);
            point[0] = xp;
            point[1] = yp;
            matrix.mapPoints(point);
            int size = LoupeRenderer.loupeSize;
            if(LoupeRenderer.loupeBitmap == null) {
                LoupeRenderer.loupeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            else if(LoupeRenderer.loupeBitmap.getWidth() != size || LoupeRenderer.loupeBitmap.getHeight() != size) {
                LoupeRenderer.loupeBitmap.recycle();
                LoupeRenderer.loupeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Bitmap loupe = LoupeRenderer.loupeBitmap;
            Canvas loupeCanvas = new Canvas(loupe);
            // Clears the previous frame so that the pixels outside the circle stay transparent.
            loupe.eraseColor(Color.TRANSPARENT);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setStyle(Paint.Style.FILL);
            RectF bounds = new RectF(0f, 0f, ((float)loupe.getWidth()), ((float)loupe.getHeight()));
            // With the paint's default opaque colour, this oval acts as a mask, so the SRC_IN draw
            // below keeps photo pixels only inside the circle.
            loupeCanvas.drawOval(bounds, paint);
            // Half the loupe size is converted into photo units; with size 100 and a 2x display
            // scale, 50 becomes 25, so a 50x50 patch of the photo fills the 100-pixel loupe, the
            // same scale the screen uses.
            int radius = ((int)matrix.mapRadius(((float)(size / 2))));
            Rect source = new Rect(((int)point[0]) - radius, ((int)point[1]) - radius, ((int)point[0]) + radius, ((int)point[1]) + radius);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            loupeCanvas.drawBitmap(view.photo, source, bounds, paint);
            paint.setXfermode(null);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
            // Insetting by half the 4-pixel stroke keeps the white ring fully inside the bitmap.
            bounds.inset(2f, 2f);
            loupeCanvas.drawOval(bounds, paint);
            // A small ring marks the touch point at the centre of the loupe.
            loupeCanvas.drawCircle(((float)size) / 2f, ((float)size) / 2f, 2f, paint);
            // Offsetting by the full size places the loupe above and to the left of the finger;
            // with size 100 and a touch at (300, 400), it covers (200, 300) to (300, 400).
            canvas.drawBitmap(loupe, xp - ((float)size), yp - ((float)size), null);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadPixels(Bitmap bitmap, int nativeId) {
        try {
            int width = bitmap.getWidth();
            // A single row buffer of the bitmap's width is reused for each row, so the native
            // image is read with that width.
            int[] rowPixels = new int[width];
            int y;
            for (y = 0; y < bitmap.getHeight(); ++y) {
                // The native side fills row y, and the row is then written into the bitmap; an
                // exception midway leaves the earlier rows copied and is only logged.
                NativeFunc.getRowPixels(nativeId, y, rowPixels);
                bitmap.setPixels(rowPixels, 0, width, 0, y, width, 1);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void storePixels(Bitmap bitmap, int nativeId) {
        try {
            int width = bitmap.getWidth();
            int[] rowPixels = new int[width];
            int y;
            for (y = 0; y < bitmap.getHeight(); ++y) {
                // This is the reverse of loadPixels: each bitmap row is read into the buffer and
                // then handed to the native image at the same row index.
                bitmap.getPixels(rowPixels, 0, width, 0, y, width, 1);
                NativeFunc.setRowPixels(nativeId, y, rowPixels);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
