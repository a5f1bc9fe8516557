package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL renderer's offscreen pixel buffer: no EGL surface (gl and eglConfig stay null).
 * render runs the renderer's stages in order, applies its filter on the CPU and writes the pixels back
 * into the bitmap (which must be mutable).
 */
public class OffscreenRenderer {
    public GLSurfaceView.Renderer renderer;
    public final String ownerThreadName;
    public GL10 gl;
    public EGLConfig eglConfig;
    public final int width;
    public final int height;

    public OffscreenRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        this.ownerThreadName = Thread.currentThread().getName();
    }

    public void render(Bitmap bitmap) {
        if (!(renderer instanceof GlRenderer)) {
            return;
        }
        GlRenderer glRenderer = (GlRenderer) renderer;
        glRenderer.runStages();
        if (glRenderer.pixels == null || glRenderer.filter == null) {
            return;
        }
        glRenderer.filter.apply(glRenderer.pixels, glRenderer.width, glRenderer.height);
        bitmap.setPixels(glRenderer.pixels, 0, glRenderer.width, 0, 0,
                Math.min(glRenderer.width, width), Math.min(glRenderer.height, height));
    }

    public void release() {
        if (renderer instanceof GlRenderer) {
            ((GlRenderer) renderer).runStages();
        }
    }
}
