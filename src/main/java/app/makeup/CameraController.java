/*
 * Opens one hardware camera through the legacy android.hardware.Camera API and connects it to a
 * CameraRenderer. The constructor picks a camera id. openCamera opens that camera, sets the
 * display rotation, and runs configureParameters to choose preview and picture sizes from the
 * supported lists. It then hands the camera and an orientation flag to the renderer's GlRenderer
 * and starts the preview, and releaseCamera undoes this. The size choosers read previewSizes and
 * pictureSizes, which only configureParameters fills, so they need an opened camera first; almost
 * every method catches and prints its own exceptions instead of throwing.
 */
package app.makeup;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.evsario.virtualmakeoversprettymakeup.AppMain;

import render.CameraRenderer;
import app.camera.GlRenderer;
import app.util.ToastUtils;

import java.util.Iterator;
import java.util.List;

public class CameraController {

    public Camera camera;
    public Activity activity;
    /**
     * Index given to Camera.open and Camera.getCameraInfo; stays 0 when no front-facing camera
     * exists or enumerating the cameras throws.
     */
    public int cameraId = 0;
    /**
     * Supported size lists, filled only by configureParameters; while null, both choosers hit an
     * exception, print it and return null.
     */
    public List<Camera.Size> previewSizes;
    public List<Camera.Size> pictureSizes;
    public Camera.Size previewSize;
    public Camera.Size pictureSize;
    /**
     * Receives the opened camera in openCamera, which also reads its glRenderer and surfaceView,
     * so both must be set before opening.
     */
    public CameraRenderer listener = null;

    public CameraController(Activity activity, CameraRenderer listener)
    {
        this.activity = activity;
        this.listener = listener;
        cameraId = 0;
        try
        {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // Stops at the first front-facing camera found, so when several exist the lowest index
            // wins.
            for (int i = 0; i < Camera.getNumberOfCameras(); ++i)
            {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                {
                    cameraId = i;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            cameraId = 0;
            e.printStackTrace();
        }
    }

    /**
     * Picks the supported preview size whose width/height ratio is nearest the request. Example: a
     * portrait request of 1080x1920 is swapped to 1920x1080 (ratio 1.78), so 1280x720 (delta 0)
     * beats 640x480 (delta 0.44). A closer-ratio size smaller than the request in both dimensions
     * clears the pick and sets deviation to 0, so the next listed size is then taken whatever its
     * ratio, and null is returned if none follows.
     */
    public Camera.Size choosePreviewSize(int reqWidth, int reqHeight)
    {
        Camera.Size size = null;
        boolean portrait = false;
        try {
            portrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            // Camera sizes are given in landscape, so swap the requested size in portrait
            if (portrait)
            {
                float temp = reqWidth;
                reqWidth = reqHeight;
                reqHeight = (int)temp;
            }
            float width = (float)reqWidth;
            float height = (float)reqHeight;
            float deviation = Float.MAX_VALUE;
            float ratio = width / height;
            float delta;
            for (Iterator<Camera.Size> it = this.previewSizes.iterator(); it.hasNext(); ) {
                Camera.Size s = it.next();
                delta = Math.abs(ratio - (float)s.width / (float)s.height);
                if (size == null || delta < deviation) {
                    if (size != null && s.width < reqWidth && s.height < reqHeight) {
                        size = null;
                        deviation = 0.0F;
                    } else {
                        size = s;
                        deviation = delta;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * First looks for a listed picture size equal to the reference in width and height and returns
     * it at once. Otherwise it applies the same nearest-ratio rule as choosePreviewSize against
     * the reference dimensions. A null reference or list ends in the catch and returns null.
     */
    public Camera.Size choosePictureSize(Camera.Size referenceSize)
    {
        Camera.Size size = null;
        try
        {
            for (Iterator<Camera.Size> it = this.pictureSizes.iterator(); it.hasNext(); )
            {
                Camera.Size s = it.next();
                if (s.equals(referenceSize)) {
                    size = s;
                    return size;
                }
            }
            float width = (float)referenceSize.width;
            float height = (float)referenceSize.height;
            float deviation = Float.MAX_VALUE;
            float ratio = width / height;
            float delta;
            for (Iterator<Camera.Size> it = this.pictureSizes.iterator(); it.hasNext(); ) {
                Camera.Size s = it.next();
                delta = Math.abs(ratio - (float)s.width / (float)s.height);
                if (size == null || delta < deviation) {
                    if (size != null && s.width < referenceSize.width && s.height < referenceSize.height) {
                        size = null;
                        deviation = 0.0F;
                    } else {
                        size = s;
                        deviation = delta;
                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Order matters: the camera must be open before rotation and parameters are set, and
     * startPreview runs last. A failure in the renderer block is printed and the preview still
     * starts; a failure before it skips everything after.
     */
    public void openCamera() {
        int orientation;
        try {
            camera = Camera.open(cameraId);
            orientation = getDisplayOrientation();
            camera.setDisplayOrientation(orientation);
            configureParameters();
            boolean frontalCamera = isFrontCamera();

            try {
                listener.setCamera(camera);
                int orientationFlag;
                // Maps display rotation to GlRenderer's flag: 90 to 2, 180 to 3, 270 to 4, and 0
                // or anything else to 1.
                if (orientation == 90) {
                    orientationFlag = 2;
                } else if (orientation == 180) {
                    orientationFlag = 3;
                } else if (orientation == 270) {
                    orientationFlag = 4;
                } else {
                    orientationFlag = 1;
                }
                GlRenderer glRenderer = listener.glRenderer;
                glRenderer.orientation = orientationFlag;
                glRenderer.mirrored = false;
                glRenderer.frontFacing = frontalCamera;
                glRenderer.updateTextures();
                listener.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two separate try blocks let release run even when stopping the preview throws. Afterwards
     * camera is null, so a second call only prints the resulting exceptions.
     */
    public void releaseCamera() {
        try {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewDisplay(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.camera.release();
            this.camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false both for a back camera and when getCameraInfo throws.
     */
    public boolean isFrontCamera() {
        boolean result = false;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Combines screen rotation with the sensor's mounting angle: a front camera adds them, a back
     * camera subtracts, both modulo 360. Example: a back sensor at 90 with the screen at 90 gives
     * (90 - 90 + 360) % 360 = 0; a front sensor at 270 with the screen at 90 gives (270 + 90) %
     * 360 = 0. Returns 0 on any exception.
     */
    public int getDisplayOrientation()
    {
        try
        {
            int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
            int result = 0;
            int cameraDegree = 0;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraDegree = (cameraInfo.orientation + degrees) % 360;
                result = cameraDegree;
            } else {
                cameraDegree = (cameraInfo.orientation - degrees + 360) % 360;
                result = cameraDegree;
            }
            try {
                // The debug toast has its own catch so that a toast failure cannot replace the
                // computed angle with the outer fallback of 0.
                if (!AppMain.releaseBuild) ToastUtils.showToast(String.format("Surface.ROTATION=%d, Camera angle=%d", degrees, cameraDegree));
            } catch (Exception e) { e.printStackTrace(); }
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Requires an open camera. It chooses sizes using the screen size from AppMain as the request,
     * then writes the sizes and focus mode into one Parameters object and applies it with a single
     * setParameters call. Any exception, such as an empty size list, leaves the camera's
     * parameters as they were.
     */
    public void configureParameters() {
        try {
            Camera.Parameters params = camera.getParameters();
            previewSizes = params.getSupportedPreviewSizes();
            pictureSizes = params.getSupportedPictureSizes();

            if (!AppMain.releaseBuild)
            {
                for (Camera.Size s : previewSizes) {
                }
                for (Camera.Size s : pictureSizes)  {
                }
            }

            this.previewSize = choosePreviewSize(AppMain.screenWidth, AppMain.screenHeight);
            // When choosePictureSize finds nothing, the last picture entry is taken, as below.
            if (previewSize != null)
            {
                this.pictureSize = choosePictureSize(this.previewSize);
                if (pictureSize == null) pictureSize = pictureSizes.get(pictureSizes.size() - 1);
            }
            else
            {
                // With no preview match, the first listed preview size is used.
                previewSize = previewSizes.get(0);
                pictureSize = pictureSizes.get(pictureSizes.size() - 1);
            }

            if (!AppMain.releaseBuild)
            {
                ToastUtils.showToast("Preview size - W: " + previewSize.width + ", H: " + previewSize.height);
            }

            params.setPreviewSize(this.previewSize.width, this.previewSize.height);
            params.setPictureSize(this.pictureSize.width, this.pictureSize.height);
            // Continuous-picture focus is set only when the camera lists it, since an unsupported
            // value could make setParameters throw.
            if (params.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
