package app.makeup;

import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

/**
 * Handler for the eyeline tab. It puts the editor in edit mode 2 with tool 1, fills the effects
 * list from the "lipcolor" assets and listOptions with one option per asset, tinted by the palette.
 */
public class EyelineTabClick implements View.OnClickListener
{
    public final MakeupStudio studio;
    public EyelineTabClick(MakeupStudio studio) { this.studio = studio; }
    @Override
    public void onClick(View view) {
        EditorState.selectedColor = "";
        studio.showItemList();
        // The current bitmap's pixels are stored before the edit mode is switched below.
        LoupeRenderer.storePixels(studio.editorView.photo, 1);
        studio.editorView.setEditMode(2);
        NativeFunc.onStartEditor(2);
        studio.editorView.selectTool(1);
        studio.updateTabIcons(3);
        studio.updateSelection(2, 0);
        studio.colorTabText.setText("Color");
        studio.textureTabText.setText("Pattern");
        studio.currentCategory = "eyeline";
        studio.colorTab.setVisibility(View.VISIBLE);
        studio.textureTab.setVisibility(View.VISIBLE);
        AssetUtil.tintView(studio, R.color.white, studio.colorTab);
        AssetUtil.tintView(studio, R.color.disable_lay_color, studio.textureTab);
        studio.itemNames.clear();
        studio.listOptions.clear();
        studio.effectsList.setVisibility(View.VISIBLE);
        studio.smoothPanel.setVisibility(View.GONE);
        studio.assetNames = studio.listAssetFiles("lipcolor");
        // The loop ends only once the returned index reaches assetNames.length. An empty asset
        // list adds no names.
        int idx = 0;
        studio.listTag = "lipcolorss";
        // addPath hands back the index to continue from
        while (idx < studio.assetNames.length)
        {
            idx = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), studio.assetNames[idx], studio.itemNames, idx, 1);
        }
        // The picked list position is used directly as an index into listOptions, so listOptions keeps
        // the order of the names added above.
        studio.addPaletteOptions();
        studio.effectsList.setAdapter(new ItemAdapter(
                studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(final int index)
            {
                // Any exception from the pick is swallowed, so a position with no listOptions entry
                // does nothing.
                try
                {
                    if (studio.currentCategory.equals("hair")) {}
                    studio.editorView.onItemSelected(studio.listOptions.get(index));
                }
                catch (Exception ex) {}
            }
        }, studio.listTag));
    }
}
