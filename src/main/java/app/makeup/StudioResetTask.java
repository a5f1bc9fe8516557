package app.makeup;

import android.os.AsyncTask;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Clears the item container on the UI thread before an empty background step. The delayed check is
 * scheduled once that step completes.
 */
public class StudioResetTask extends AsyncTask<Void, Void, Boolean> {

    public final MakeupStudio studio;

    public StudioResetTask(MakeupStudio studio) {
        this.studio = studio;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        studio.setupViews();
        studio.itemContainer.removeAllViews();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        studio.scheduleDelayedCheck();
        studio.items.size();
    }
}
