package app.makeup;

import android.graphics.Point;
import android.os.AsyncTask;
import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.adapter.ItemAdapter;
import app.util.ResourceCache;

import java.util.ArrayList;

/**
 * Jewel loader for accessory feature k (1 earrings, 2 hairband, 3 necklace, 4 glasses, 5 magazine
 * covers, 6 hat):
 * clears the item container on the UI thread, lists the feature's assets as options in the
 * background (the first as index 1: 0 means nothing placed), then selects the feature's tool,
 * shows its options and slider, and turns fine-tune off on the editor and on its button.
 */
public class StudioResetTask extends AsyncTask<Void, Void, Boolean> {

    public final MakeupStudio studio;
    public final int feature;

    public StudioResetTask(MakeupStudio studio, int feature) {
        this.studio = studio;
        this.feature = feature;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        studio.setupViews();
        studio.itemContainer.removeAllViews();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        studio.items.clear();
        String[] folders = {"", "earrings", "hairband", "neckless", "glasses", "deco_cover", "hat"};
        String folder = feature > 0 && feature < folders.length ? folders[feature] : "";
        if (folder.length() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            ResourceCache.listAssets(folder, paths);
            studio.addAssetOptions(paths, 1);
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        studio.scheduleDelayedCheck();
        Point p = studio.editorView.selectTool(feature);
        if (studio.items.size() > 0) {
            studio.populateOptionViews(5, feature, p.y);
            studio.colorListPanel.setVisibility(View.VISIBLE);
        }
        // An accessories tab's list (cell i is item i + 1) lights the placed item too.
        if (studio.effectsList.getAdapter() instanceof ItemAdapter) {
            ((ItemAdapter) studio.effectsList.getAdapter()).select(p.y - 1);
        }
        studio.rightBar.setVisibility(View.VISIBLE);
        studio.sideSeekBar.setNewProgress(p.x);
        studio.editorView.setToolEnabled(false);
        studio.fineTuneButton.setBackgroundResource(R.drawable.finetune_unpresed);
        studio.fineTuneButton.setTag("OFF");
        studio.fineTuneButton.setVisibility(View.VISIBLE);
    }
}
