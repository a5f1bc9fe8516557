package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL filter renderer: no GL is rebuilt. Stages are queued
 * and run in order by OffscreenRenderer.render; the texture stage reads the bitmap's pixels, the filter
 * stage sets the filter, which then runs on the CPU. The GL callbacks do nothing.
 */
public class GlRenderer implements GLSurfaceView.Renderer {

    public final LinkedList<Runnable> stages = new LinkedList<>();
    public int[] pixels;
    public int width;
    public int height;
    public GlFilter filter;

    public void addStage(Runnable stage) {
        synchronized (stages) {
            stages.add(stage);
        }
    }

    public void runStages() {
        synchronized (stages) {
            while (!stages.isEmpty()) {
                stages.poll().run();
            }
        }
    }

    void setInput(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    /** Stage that drops the input pixels and the filter. */
    public class CleanupStage implements Runnable {
        public final GlRenderer renderer;

        public CleanupStage(GlRenderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void run() {
            renderer.pixels = null;
            renderer.filter = null;
        }
    }
}
