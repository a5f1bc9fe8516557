package app.makeup;

import android.view.View;
import android.widget.LinearLayout;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

/**
 * Switches the studio to the "look" category and fills the effects list with names collected from
 * the "filter" asset folder.
 */
public class ShowLooksListener implements View.OnClickListener {
    public final MakeupStudio studio;

    public ShowLooksListener(MakeupStudio makeupStudio) {
        this.studio = makeupStudio;
    }

    @Override 
    public void onClick(View view) {
        this.studio.hideToolBars(false);
        this.studio.rightBar.setVisibility(View.GONE);
        this.studio.colorListPanel.setVisibility(View.VISIBLE);
        this.studio.fineTuneButton.setVisibility(View.GONE);
        this.studio.colorTabText.setText("Natural");
        this.studio.textureTabText.setText("Costume");
        this.studio.colorTab.setVisibility(View.VISIBLE);
        this.studio.textureTab.setVisibility(View.VISIBLE);
        this.studio.effectsList.setVisibility(View.VISIBLE);
        this.studio.smoothPanel.setVisibility(View.GONE);
        this.studio.currentCategory = "look";
        this.studio.updateTabIcons(0);

        this.studio.hidePanel((LinearLayout) this.studio.eyesBar);
        this.studio.hidePanel(this.studio.faceToolLayout);
        this.studio.hidePanel(this.studio.botLipsLayout);
        this.studio.hidePanel(this.studio.accessoriesLayout);
        this.studio.hidePanel((LinearLayout) this.studio.hairBar);
        int i = 0;
        // Cleared before refilling so that repeated clicks do not append the same names again.
        this.studio.itemNames.clear();
        this.studio.assetNames = this.studio.listAssetFiles("filter");
        // addPath returns the next index to read, so the loop advances by that value rather
        // than by one. An empty folder leaves the adapter with an empty list.
        while (true) {
            if (i >= this.studio.assetNames.length) {
                break;
            }
            i = AssetUtil.addPath(AssetUtil.pathBuilder("filter/"), this.studio.assetNames[i], this.studio.itemNames, i, 1);
        }
        this.studio.effectsList.setAdapter(new ItemAdapter(this.studio.getApplicationContext(), this.studio.itemNames, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int i) {
                try {
                    // The clicked position also indexes EditorState.stickerGroups, so that list
                    // must stay in step with itemNames. Any exception is printed and the click
                    // does nothing.
                    ShowLooksListener.this.studio.editorView.applyLook(i, EditorState.stickerGroups.get(i), i, MakeupStudio.isPremium);
                    ShowLooksListener.this.studio.currentCategory.equals("hair");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, "look"));
    }
}
