/*
 * Runs the camera screen. An OpenGL preview from CameraRenderer is drawn in a GLSurfaceView, and
 * CameraController opens the camera in onResume and releases it in onPause. The capture button and
 * both volume keys call capturePhoto, whose JPEG callback hands the bytes, photoDirectory and the
 * front-camera flag to ImageSaveTask. The switch button cycles camera ids. The gallery button
 * opens the document picker, and a picked image is forwarded to MakeupStudio in CAM_MAKEUP mode,
 * after which this screen finishes.
 */
package com.evsario.virtualmakeoversprettymakeup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import app.makeup.CameraController;
import app.makeup.ImageSaveTask;
import render.CameraRenderer;
import app.util.AppHelper;

public class CameraMain extends Activity {
	/**
	 * Set in onCreate and used as the Context for the MakeupStudio intent in onActivityResult.
	 */
	public static CameraMain instance;
	
	public CameraRenderer cameraRenderer;
	public GLSurfaceView glSurfaceView;
	public ViewGroup previewContainer;

	public String photoDirectory = null;

	public ProgressDialog progressDialog = null;

	public CameraController cameraController;

	public void capturePhoto() {
		try {
			// The shutter callback does nothing and no raw callback is passed, so only the JPEG
			// callback receives data. Any exception, such as a camera that is not open, is printed
			// and ignored.
			cameraController.camera.takePicture(new NoOpShutterCallback(this), null, new PhotoTakenCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class SwitchCameraButtonListener implements View.OnClickListener {
		public final CameraMain activity;

        public SwitchCameraButtonListener(CameraMain activity) { this.activity = activity; }

        @Override
        public void onClick(View v) {
            CameraController controller = activity.cameraController;
            // The current camera is released before the id changes, so openCamera opens the new
            // id. With 2 cameras, id 1 becomes (1+1)%2 = 0.
            controller.releaseCamera();
            // cycle to the next available camera
            controller.cameraId = (controller.cameraId + 1) % Camera.getNumberOfCameras();
            controller.openCamera();
        }
	}

	public class GalleryButtonListener implements View.OnClickListener {
		public final CameraMain activity;

        public GalleryButtonListener(CameraMain activity) { this.activity = activity; }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // onActivityResult matches request code 3001 to recognise the picker's result.
                activity.startActivityForResult(intent, 3001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	public class CaptureButtonListener implements View.OnClickListener {
		public final CameraMain activity;

        public CaptureButtonListener(CameraMain activity) { this.activity = activity; }

        @Override
        public void onClick(View v) {
            activity.capturePhoto();
        }
	}

	public class NoOpShutterCallback implements Camera.ShutterCallback {
		@Override
		public void onShutter() { }

        public NoOpShutterCallback(CameraMain activity) { }
	}

	public class PhotoTakenCallback implements Camera.PictureCallback {
		public final CameraMain activity;

        public PhotoTakenCallback(CameraMain activity) { this.activity = activity; }

		@Override
		public void onPictureTaken(byte[] pictureData, Camera camera) {
			// Runs a separate ImageSaveTask for each captured frame. The front-camera flag tells
			// the task which lens produced the data.
			new ImageSaveTask(activity, activity.photoDirectory, pictureData, activity.cameraController.isFrontCamera()).execute();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		try {
			int action = event.getAction();
			int keyCode = event.getKeyCode();

			// Only ACTION_DOWN captures. The matching ACTION_UP is still consumed, so one press
			// takes one photo and the system volume does not change.
			if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				if (action != KeyEvent.ACTION_DOWN)
					return true;
				capturePhoto();
				return true;
			}

			if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				if (action != KeyEvent.ACTION_DOWN)
					return true;
				capturePhoto();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Other keys, or a failure above, fall back to the default dispatch.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or any other request code does nothing here. A picked image's Uri is
		// set as the intent data for MakeupStudio.
		if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();

			Intent intentMain = new Intent(instance, MakeupStudio.class);
			intentMain.putExtra("CoMode", "CAM_MAKEUP");
			intentMain.setData(uri);
			startActivity(intentMain);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera_main);

		instance = this;
		// Captured photos are saved under the app-private files directory.
		photoDirectory = getFilesDir().getAbsolutePath() + "/PicCam";
		AppHelper.setScreenBrightness(instance, 0.60f);

		TextView textView = findViewById(R.id.tvMessage);
		ViewGroup.LayoutParams prevParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		cameraRenderer = new CameraRenderer(instance);
		glSurfaceView = new GLSurfaceView(instance);
		cameraRenderer.surfaceView = glSurfaceView;

		// Requests OpenGL ES 2 with an 8-bit RGBA buffer, a 16-bit depth buffer and no stencil
		// buffer, matching the RGBA_8888 surface format below.
		glSurfaceView.setEGLContextClientVersion(2);
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
		glSurfaceView.setRenderer(cameraRenderer.renderer);
		// In this mode a frame is drawn only when requestRender is called, not continuously.
		glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		glSurfaceView.requestRender();

		previewContainer = findViewById(R.id.cameraLayout);
		previewContainer.addView(glSurfaceView, prevParam);

		// The controller receives the renderer so camera frames can reach the preview. It is built
		// after the renderer and before onResume, which calls openCamera.
		cameraController = new CameraController(instance, cameraRenderer);

		ImageButton switchButton = findViewById(R.id.btSwitch);
		switchButton.setOnClickListener(new SwitchCameraButtonListener(CameraMain.this));

		ImageButton galleryButton = findViewById(R.id.btGallery);
		galleryButton.setOnClickListener(new GalleryButtonListener(CameraMain.this));

		ImageButton captureButton = findViewById(R.id.btCapture);
		captureButton.setOnClickListener(new CaptureButtonListener(CameraMain.this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
	    	return true;
    	}
		return super.onKeyDown(keyCode, event);
    }

	@Override
 	public void onPause() {
 		super.onPause();

		// Releasing in onPause and reopening in onResume keeps the camera held only while the
		// screen is in the foreground.
		cameraController.releaseCamera();
 	}

	@Override
	public void onResume() {
		super.onResume();

		cameraController.openCamera();
	}

}
