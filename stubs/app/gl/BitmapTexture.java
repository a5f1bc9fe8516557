package app.gl;

import android.graphics.Bitmap;

/**
 * Stand-in for the GL renderer's texture-upload stage: when run, the bitmap's pixels become the
 * renderer's input (the bitmap is recycled afterwards when asked).
 */
public class BitmapTexture implements Runnable {
    public final GlRenderer renderer;
    public final Bitmap bitmap;
    public final boolean recycle;

    public BitmapTexture(GlRenderer renderer, Bitmap bitmap, boolean recycle) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        renderer.setInput(bitmap);
        if (recycle) {
            bitmap.recycle();
        }
    }
}
