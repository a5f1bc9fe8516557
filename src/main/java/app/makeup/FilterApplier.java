/*
 * Runs a native image filter off the UI thread and then redraws the editor canvas. FilterTask
 * shows a loading dialog, calls NativeFunc.procImageFilter with the applier's filterIndex and
 * intensity, and reloads the canvas photo through LoupeRenderer. It then dismisses the dialog and
 * invalidates the view.
 */
package app.makeup;

import android.app.Dialog;
import android.os.AsyncTask;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.yubitu.android.YouFace.NativeFunc;

public class FilterApplier {

    public EditorCanvas view;

    public FilterApplier(EditorCanvas view) {
        this.view = view;
    }

    /**
     * These are the defaults before a filter is chosen; the task reads both fields when it runs,
     * so set them before calling execute.
     */
    public int filterIndex = -1;
    public int intensity = 200;
    public Dialog loadingDialog = null;

    public class FilterTask extends AsyncTask<Void, Void, Boolean> {

        public FilterApplier filter;

        public FilterTask(FilterApplier filter) {
            this.filter = filter;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                NativeFunc.procImageFilter(5,filter.filterIndex, filter.intensity);
                LoupeRenderer.loadPixels(filter.view.photo, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // true is returned even when the native call throws, so onPostExecute still dismisses
            // the dialog and redraws.
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (filter.loadingDialog != null) {
                filter.loadingDialog.dismiss();
            }
            filter.view.invalidate();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (filter.loadingDialog == null) {
                filter.loadingDialog = new Dialog(filter.view.context);
                filter.loadingDialog.setContentView(R.layout.loading_dialog);
                filter.loadingDialog.setCancelable(false);
            }
            filter.loadingDialog.show();
        }
    }
}
