package app.camera;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the camera preview's GL renderer: keeps the orientation (1..4 for 0/90/180/270),
 * mirror and front-facing settings; no GL is rebuilt, so the texture update and the GL callbacks do
 * nothing.
 */
public class GlRenderer implements GLSurfaceView.Renderer {
    public int orientation = 1;
    public boolean mirrored;
    public boolean frontFacing;

    public void updateTextures() {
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
}
