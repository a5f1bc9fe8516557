/*
 * Writes captured camera bytes to a timestamp-named JPEG on a background thread, then hands the
 * file to the makeup editor. onPreExecute puts a progress dialog on the CameraMain, and
 * doInBackground writes the file and sets the file field. onPostExecute dismisses the dialog and
 * then either opens MakeupStudio or shows an error and restarts the preview.
 */
package app.makeup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evsario.virtualmakeoversprettymakeup.CameraMain;
import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the camera's JPEG bytes as a new file in the folder path, mirrored when mirror (the
 * front-camera flag) is set, then opens the photo in MakeupStudio.
 */
public class ImageSaveTask extends AsyncTask<Void, Void, Boolean> {
    public final CameraMain cameraMain;
    public final String path;
    public final byte[] imageBytes;
    public final boolean mirror;
    /**
     * Set only inside doInBackground; onPostExecute reads it only on success, when it is non-null.
     */
    public File file;

    public ImageSaveTask(CameraMain cameraMain, String path, byte[] jpegData, boolean mirror) {
        this.cameraMain = cameraMain;
        this.path = path;
        this.imageBytes = jpegData;
        this.mirror = mirror;

    }

    @Override
    public Boolean doInBackground(Void... param) {
        try {
            // With no bytes, nothing is written and the failure branch in onPostExecute runs.
            if (imageBytes == null || imageBytes.length == 0)
                return false;
            File folder = new File(path);
            // If the folder cannot be created, the FileOutputStream below throws and the task
            // returns false.
            folder.mkdirs();
            file = new File(folder, System.currentTimeMillis() + ".jpg");
            byte[] data = imageBytes;
            if (mirror) {
                // The front camera's preview is a mirror image, so the saved photo is mirrored too.
                Bitmap bmp = BitmapUtils.flipBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length), 1);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Re-encoding at quality 95 replaces the camera's original JPEG data; unmirrored
                // shots keep the bytes as captured.
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
                data = out.toByteArray();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        cameraMain.progressDialog.dismiss();
        if (success) {
            // The new file's Uri goes into static EditorState before MakeupStudio starts, and
            // finish closes the camera screen.
            EditorState.lastUri = Uri.fromFile(file);
            Intent intent = new Intent(cameraMain, MakeupStudio.class);
            intent.putExtra("CoMode", "PH_MAKEUP");
            cameraMain.startActivity(intent);
            cameraMain.finish();
        } else {
            Toast.makeText(cameraMain, "The photo could not be saved", Toast.LENGTH_SHORT).show();
            try {
                cameraMain.cameraController.camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        cameraMain.progressDialog = ProgressDialog.show(cameraMain, null, "Saving...");
    }


}
