/*
 * Robolectric tests of the camera screen, run with native graphics so bitmaps hold real pixels. A
 * Camera shadow can feed chosen JPEG bytes and picture sizes to the app. Each test starts from a
 * back camera at 90 degrees and a front one at 270, then drives the screen through its buttons and
 * a volume key. The tests check the opened camera, the renderer orientation, the photo saved under
 * the app's PicCam folder and the intents started.
 */
package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.camera.GlRenderer;
import app.makeup.EditorState;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The camera screen (no button opens it; started as a launcher would): preview, switch, capture, pick a document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {
    /** Robolectric's camera hands the app's JPEG callback an empty array; this one hands it {@link #jpeg} when set. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * These are the bytes given to the JPEG callback; null falls back to Robolectric's own
         * takePicture, which the empty-picture test depends on.
         */
        static byte[] jpeg;
        /**
         * When set, this replaces the "picture-size-values" string in every Parameters the camera
         * returns, so the app picks a capture size from this list.
         */
        static String pictureSizes;
        /**
         * The Camera being shadowed, handed to the callback as the app would receive it.
         */
        @RealObject Camera real;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            if (pictureSizes != null) parameters.set("picture-size-values", pictureSizes);
            return parameters;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            if (jpeg == null) { super.takePicture(shutter, raw, jpegCallback); return; }
            // The shutter callback runs first, then the JPEG callback runs synchronously inside
            // takePicture.
            shutter.onShutter();
            jpegCallback.onPictureTaken(jpeg, real);
        }
    }

    ActivityController<CameraMain> controller;
    CameraMain screen;

    @Before
    public void startCameraScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The home screen is built first, and its queued main-looper work is drained before camera
        // setup begins.
        Robolectric.buildActivity(AppMain.class).setup();
        idle();
        // Drops cameras registered by earlier tests; after this, id 0 is the back camera at 90
        // degrees and id 1 the front one at 270.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // The shadow's static fields outlive a test, so they are cleared before the screen can
        // read them.
        JpegCamera.jpeg = null;
        JpegCamera.pictureSizes = null;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, CameraMain.class.getName());
        controller = Robolectric.buildActivity(CameraMain.class, launch).setup();
        screen = controller.get();
        idle();
    }

    @Test
    public void previewShowsFrontCameraAndReleasesItOnPause() throws Exception {
        Camera camera = screen.cameraController.camera;
        // The screen starts on the front camera, id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        GlRenderer renderer = screen.cameraRenderer.glRenderer;
        assertTrue(renderer.frontFacing);
        assertEquals(4, renderer.orientation); // front camera mounted at 270 degrees
        assertSame(screen.cameraRenderer.surfaceView, ((ViewGroup) screen.findViewById(R.id.cameraLayout)).getChildAt(0));
        System.out.println("camera screen drawn to " + Screens.snap(screen, "camera"));

        // Pausing must release the camera and clear the controller's reference; resuming opens a
        // new one that previews again.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(screen.cameraController.camera);
        controller.resume();
        assertTrue(shadowOf(screen.cameraController.camera).isPreviewing());
    }

    @Test
    public void switchButtonReleasesFrontAndOpensBackCamera() {
        Camera front = screen.cameraController.camera;
        screen.findViewById(R.id.btSwitch).performClick();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(screen.cameraController.camera).isPreviewing());
        assertFalse(screen.cameraController.isFrontCamera());
        assertEquals(2, screen.cameraRenderer.glRenderer.orientation); // back camera mounted at 90 degrees
        JpegCamera.pictureSizes = "640x360,160x120"; // the closer one, smaller than the preview, comes last
        // Set before the second switch, so the front camera it opens reports these sizes in its
        // parameters.
        screen.findViewById(R.id.btSwitch).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(160, screen.cameraController.camera.getParameters().getPictureSize().width);
    }

    @Test
    public void captureSavesMirroredFrontPhotoAndOpensStudio() throws Exception {
        JpegCamera.jpeg = leftRedRightBlueJpeg();
        screen.findViewById(R.id.btCapture).performClick();
        File saved = savedPhotoOpenedInStudio();
        // Pixel (2, 8) lies in the red half of the source, so blue there shows the front photo was
        // saved with left and right swapped.
        assertEquals(Color.BLUE, nearest(BitmapFactory.decodeFile(saved.getPath()).getPixel(2, 8)));
    }

    @Test
    public void volumeKeyCapturesBackPhotoUnmirrored() throws Exception {
        screen.findViewById(R.id.btSwitch).performClick();
        JpegCamera.jpeg = leftRedRightBlueJpeg();
        // The screen must consume a volume-down press (dispatchKeyEvent returns true) and take the
        // picture as the capture button does.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        File saved = savedPhotoOpenedInStudio();
        // The back camera's photo keeps its sides, so the same pixel stays red.
        assertEquals(Color.RED, nearest(BitmapFactory.decodeFile(saved.getPath()).getPixel(2, 8)));
    }

    @Test
    public void emptyPictureStaysOnCameraScreen() throws Exception {
        screen.findViewById(R.id.btCapture).performClick(); // Robolectric's camera delivers no bytes
        StudioRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The photo could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(shadowOf(screen.cameraController.camera).isPreviewing());
    }

    @Test
    public void galleryPickOpensStudioWithThatImage() {
        screen.findViewById(R.id.btGallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));

        // The same pick intent is answered twice: first cancelled, which must change nothing, then
        // with a document Uri.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        Uri image = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        // The picked Uri must reach the studio unchanged as the intent's data, after which the
        // camera screen finishes.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent studio = shadowOf(screen).getNextStartedActivity();
        assertEquals(MakeupStudio.class.getName(), studio.getComponent().getClassName());
        assertEquals(image, studio.getData());
        assertNotNull(studio.getExtras());
        assertTrue(screen.isFinishing());
    }

    /**
     * Shared end of both capture tests. It waits until the screen finishes, then checks that the
     * studio was started in PH_MAKEUP mode, that one file sits in PicCam under the files folder
     * and that EditorState.lastUri points at it.
     */
    private File savedPhotoOpenedInStudio() throws Exception {
        StudioRun.waitFor(screen::isFinishing);
        Intent studio = shadowOf(screen).getNextStartedActivity();
        assertEquals(MakeupStudio.class.getName(), studio.getComponent().getClassName());
        assertEquals("PH_MAKEUP", studio.getStringExtra("CoMode"));
        File[] files = new File(screen.getFilesDir(), "PicCam").listFiles();
        assertEquals(1, files.length);
        assertEquals(Uri.fromFile(files[0]), EditorState.lastUri);
        return files[0];
    }

    /**
     * Builds a 32 by 16 bitmap with red in columns 0 to 15 and blue in 16 to 31, compressed at
     * JPEG quality 100.
     */
    private static byte[] leftRedRightBlueJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 32; x++)
            for (int y = 0; y < 16; y++)
                bitmap.setPixel(x, y, x < 16 ? Color.RED : Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * JPEG leaves pixels near, not equal to, pure colours, so each is snapped by its larger
     * channel; for example (240, 10, 20) counts as RED.
     */
    private static int nearest(int pixel) {
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }

    /**
     * Registers a camera with the shadow under this id, with its facing and mounting angle in
     * degrees.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Runs everything already queued on the main looper, so posted work is done before the next
     * step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
