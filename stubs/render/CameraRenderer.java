package render;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import app.camera.GlRenderer;

/**
 * Stand-in for the camera preview renderer (GL): holds the preview's GLSurfaceView and one GlRenderer
 * that serves as both `renderer` and `glRenderer`. No GL is rebuilt, so the camera it is given is not kept.
 */
public class CameraRenderer {
    public GLSurfaceView surfaceView;
    public final GlRenderer glRenderer = new GlRenderer();
    public final GLSurfaceView.Renderer renderer = glRenderer;

    public CameraRenderer(Activity activity) {
    }

    public void setCamera(Camera camera) {
    }
}
