/*
 * Loads a cosplay tab's assets as options. The UI thread clears the item container, and the
 * background thread rebuilds items from the asset folder for modes 1 to 4. onPostExecute then
 * selects the tool, shows the options with p.y as the placed item, sets the slider and enables the
 * tool.
 */
package app.makeup;

import android.graphics.Point;
import android.os.AsyncTask;
import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.util.ResourceCache;

import java.util.ArrayList;
import java.util.Objects;

public class CosplayLoadTask extends AsyncTask<Void, Void, Boolean> {

    public final MakeupStudio studio;
    public final int mode;

    public CosplayLoadTask(MakeupStudio studio, int mode) {
        this.studio = studio;
        this.mode = mode;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        studio.setupViews();
        studio.itemContainer.removeAllViews();
        // These tabs list their items in the item box; the face paint list goes.
        studio.effectsList.setVisibility(View.GONE);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        int i = 0;
        while (i < studio.items.size()) {
            try {
                Objects.requireNonNull(studio.items.get(i));
                i++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        studio.items.clear();
        
        ArrayList<String> files = new ArrayList<>();
        // Modes 1 to 4 map to cosplay_eyes, cosplay_lips, cosplay_draw and cosplay_hallo. Any
        // other mode keeps the empty name and lists nothing.
        String folder = "";
        if (mode == 1) {
            folder = "cosplay_eyes";
            ResourceCache.listAssets(folder, files);
        } else if (mode == 2) {
            folder = "cosplay_lips";
            ResourceCache.listAssets(folder, files);
        } else if (mode == 3) {
            folder = "cosplay_draw";
            ResourceCache.listAssets(folder, files);
        } else if (mode == 4) {
            folder = "cosplay_hallo";
            ResourceCache.listAssets(folder, files);
        }
        
        // One option per file, the first as index 1 (selectTool reports 0 for nothing placed); an
        // empty folder, or an unknown mode, leaves items empty.
        studio.addAssetOptions(files, 1);
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        studio.scheduleDelayedCheck();
        Point p = studio.editorView.selectTool(mode);
        if (studio.items.size() > 0) {
            studio.populateOptionViews(10, mode, p.y);
            studio.colorListPanel.setVisibility(View.VISIBLE);
        }
        // Progress is set even when no options were found, so the slider still follows the
        // selected tool.
        studio.sideSeekBar.setNewProgress(p.x);
        // Unlike ColorListLoadTask, this leaves the tool enabled.
        studio.editorView.setToolEnabled(true);
    }
}
