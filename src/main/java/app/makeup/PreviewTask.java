/*
 * Shows the shared loading dialog on PhotoLayers.photoView's context before running, does no work
 * in the background beyond returning TRUE, then dismisses the dialog and redraws the view;
 * PhotoLayers.photoView must be set before execute.
 */
package app.makeup;

import android.os.AsyncTask;

import app.util.AppHelper;

public class PreviewTask extends AsyncTask<Void, Void, Boolean> {
    public final int index;

    public PreviewTask(PhotoLayers layers, int index) {
        this.index = index;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        return Boolean.TRUE;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        AppHelper.dismissLoading();
        PhotoLayers.photoView.invalidate();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AppHelper.showLoading(PhotoLayers.photoView.context);
    }
}
