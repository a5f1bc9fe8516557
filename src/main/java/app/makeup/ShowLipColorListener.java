/*
 * Switches the studio into the lip colour panel. It hides the tool bars, shows the right bar and
 * the Color and Pattern tabs, and sets edit mode 2. It then rebuilds the item list from the
 * lipcolor asset folder and installs an adapter whose clicks send the matching entry of
 * listOptions to the editor.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import java.util.ArrayList;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;
import app.util.ResourceCache;

public class ShowLipColorListener implements View.OnClickListener {
    public final MakeupStudio studio;

    public ShowLipColorListener(MakeupStudio makeupStudio) {
        this.studio = makeupStudio;
    }

    @Override public void onClick(View view) {
        this.studio.hideToolBars(true);
        this.studio.rightBar.setVisibility(View.VISIBLE);
        this.studio.updateTabIcons(3);
        this.studio.editorView.setEditMode(2);
        this.studio.updateSelection(2, 0);
        this.studio.colorTabText.setText("Color");
        this.studio.textureTabText.setText("Pattern");
        this.studio.currentCategory = "eyeline";
        this.studio.colorTab.setVisibility(View.VISIBLE);
        this.studio.textureTab.setVisibility(View.VISIBLE);
        this.studio.effectsList.setVisibility(View.VISIBLE);
        // The smoothing panel is hidden because this panel uses the effects list instead.
        this.studio.smoothPanel.setVisibility(View.GONE);
        // Both lists are cleared together so that entries from the previously shown panel don't
        // remain and positions still line up with clicks.
        this.studio.listOptions.clear();
        this.studio.itemNames.clear();
        ResourceCache.listAssets("eyes_eyeline", new ArrayList<>());
        this.studio.assetNames = this.studio.listAssetFiles("lipcolor");
        int i = 0;
        // addPath returns the next index, so the loop advances by that value. The adapter is
        // set only after every name has been collected.
        while (true) {
            // An empty lipcolor folder goes straight to the palette options and the adapter.
            if (i >= this.studio.assetNames.length) {
                this.studio.addPaletteOptions();
                this.studio.effectsList.setAdapter(new ItemAdapter(this.studio.getApplicationContext(), this.studio.itemNames, new ItemAdapter.ItemClickListener() {
                    @Override public void onItemClick(int i) {
                        try {
                            // The clicked position indexes listOptions, which must line up with
                            // itemNames. Exceptions are swallowed, so a stale index does nothing.
                            studio.editorView.onItemSelected(studio.listOptions.get(i));
                        } catch (Exception ignored) {
                        }
                    }
                }, "lipcolorss"));
                return;
            }
            // The next index comes back from addPath, so the loop ends only once that value
            // reaches the array length.
            i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), this.studio.assetNames[i], this.studio.itemNames, i, 1);
        }
    }
}
