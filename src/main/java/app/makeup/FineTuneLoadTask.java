/*
 * Switches the studio into fine-tune mode around an empty background step. Before it, the task
 * sets up the views and clears the item container. After it, the task selects tool index in the
 * editor and moves the side seek bar to that tool's x value. It then enables the tool and marks
 * the fine-tune button as ON through its background and tag.
 */
package app.makeup;

import android.os.AsyncTask;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class FineTuneLoadTask extends AsyncTask<Void, Void, Boolean> 
{
    public final MakeupStudio studio;
    public final int index;

    public FineTuneLoadTask(MakeupStudio studio, int index) {
        this.studio = studio;
        this.index = index;
    }

    @Override
    protected Boolean doInBackground(Void[] aVoid)
	{
		// Does no work, so the result is always true and only the pre and post steps change
		// anything.
		return Boolean.valueOf(true);
	}

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        studio.scheduleDelayedCheck();
        // selectTool's return value supplies the x used as the new seek bar progress.
        studio.sideSeekBar.setNewProgress(studio.editorView.selectTool(index).x);

        studio.editorView.setToolEnabled(true);
        studio.fineTuneButton.setBackgroundResource(R.drawable.finetune_unpresed);
        studio.fineTuneButton.setTag("ON");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        studio.setupViews();
        studio.itemContainer.removeAllViews();
    }
}
