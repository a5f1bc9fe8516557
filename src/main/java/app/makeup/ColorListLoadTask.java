/*
 * Rebuilds the option list for a colour tool in three steps. The UI thread clears the item
 * container and hides the colour list. The background thread empties items and, for mode 3 only,
 * fills it from LoupeRenderer.skinColors. onPostExecute then selects the tool, shows the list if
 * it has options, resets the fine-tune controls to off and sets the slider from the Point that
 * selectTool returns.
 */
package app.makeup;

import android.graphics.Point;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import java.util.Objects;

public class ColorListLoadTask extends AsyncTask<Void, Void, Boolean> {

    public final MakeupStudio studio;
    public final int mode;
    public final int index;

    public ColorListLoadTask(MakeupStudio studio, int mode, int index) {
        this.studio = studio;
        this.mode = mode;
        this.index = index;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        studio.setupViews();
        studio.itemContainer.removeAllViews();
        studio.colorListPanel.setVisibility(View.GONE);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        int k = 0;
        while (k < studio.items.size()) {
            try {
                Objects.requireNonNull(studio.items.get(k));
                k++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Items is emptied on every run, so any mode other than 3 ends with no options and the
        // colour list stays hidden.
        studio.items.clear();
        
        // only mode 3 has preset colours
        if (mode == 3) {
            for (int i = 0; i < LoupeRenderer.skinColors.length; i++) {
                // MakeupOption is an inner class, so each one is created through the studio
                // instance, and option i holds skinColors[i].
                MakeupStudio.MakeupOption opt = studio.new MakeupOption();
                opt.index = i;
                opt.category = "Color";
                opt.colorValue = LoupeRenderer.skinColors[i];
                studio.items.add(opt);
            }
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        studio.scheduleDelayedCheck();
        
        Point p = studio.editorView.selectTool(mode);
        
        if (studio.items.size() > 0) {
            // The last argument is 0 here, while CosplayLoadTask passes p.y.
            studio.populateOptionViews(index, mode, 0);
            studio.colorListPanel.setVisibility(View.VISIBLE);
        } else {
            studio.colorListPanel.setVisibility(View.GONE);
        }

        // The tool starts disabled, with the fine-tune button hidden and its state tag set to "OFF".
        studio.editorView.setToolEnabled(false);
        studio.fineTuneButton.setVisibility(View.GONE);
        studio.fineTuneButton.setBackgroundResource(R.drawable.finetune_presed);
        studio.fineTuneButton.setTag("OFF");
        studio.bottomPanel.setVisibility(View.VISIBLE);
        
        ViewGroup tagView = (ViewGroup) studio.editTitleText.getTag();
        // The editTitleText tag holds a ViewGroup to hide; with no tag, nothing is hidden.
        if (tagView != null) tagView.setVisibility(View.GONE);
        
        studio.okButton.setVisibility(View.GONE);
        studio.cancelButton.setVisibility(View.GONE);
        
        // Mode 5 leaves the right bar and progress untouched. Mode 6 sets progress without
        // applying intensity. Other modes also apply intensity when x is above zero.
        if (mode != 5) {
            if (mode == 6) {
                studio.rightBar.setVisibility(View.VISIBLE);
                studio.sideSeekBar.setNewProgress(p.x);
            } else {
                studio.sideSeekBar.setNewProgress(p.x);
                studio.rightBar.setVisibility(View.VISIBLE);
                // For example, mode 2 with p.x 40 sets progress 40, shows the bar and calls
                // setIntensity(1, 40), while p.x 0 leaves intensity as it was.
                if (p.x > 0) {
                    studio.editorView.setIntensity(1, p.x);
                }
            }
        }
    }
}
