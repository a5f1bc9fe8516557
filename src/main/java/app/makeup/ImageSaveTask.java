package app.makeup;

import android.os.AsyncTask;

import com.evsario.virtualmakeoversprettymakeup.CameraMain;

/**
 * Background task that holds a target path, JPEG bytes and an overwrite flag for saving. The
 * cameraMain argument is not kept.
 */
public class ImageSaveTask extends AsyncTask<Void, Void, Boolean> {
    public final String path;
    public final byte[] imageBytes;
    public final boolean overwrite;

    public ImageSaveTask(CameraMain cameraMain, String path, byte[] jpegData, boolean overwrite) {
        this.path = path;
        this.imageBytes = jpegData;
        this.overwrite = overwrite;

    }

    @Override
    public Boolean doInBackground(Void... param) {
        throw null;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        throw null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        throw null;
    }


}
