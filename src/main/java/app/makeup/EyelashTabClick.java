/*
 * Click handler for the eyelash tab. It clears the selected color, puts the editor in edit mode 2
 * with tool 2, shows the color and pattern tabs with the color tab tinted as active, and rebuilds
 * the effects list. Item names come from the "lipcolor" asset folder and addPaletteOptions fills
 * listOptions, so a tap hands the option at the tapped position to the editor.
 */
package app.makeup;

import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

public class EyelashTabClick implements View.OnClickListener {
    public final MakeupStudio studio;
    public EyelashTabClick(MakeupStudio studio) { this.studio = studio; }

    @Override
    public void onClick(View v)
    {
        EditorState.selectedColor = "";
        studio.showItemList();
        studio.editorView.setEditMode(2);
        NativeFunc.onStartEditor(2);
        studio.editorView.selectTool(2);
        studio.updateSelection(2, 1);
        studio.colorTabText.setText("Color");
        studio.textureTabText.setText("Pattern");
        studio.currentCategory = "eyelash";
        studio.colorTab.setVisibility(View.VISIBLE);
        studio.textureTab.setVisibility(View.VISIBLE);
        studio.effectsList.setVisibility(View.VISIBLE);
        studio.smoothPanel.setVisibility(View.GONE);
        AssetUtil.tintView(studio, R.color.white, studio.colorTab);
        AssetUtil.tintView(studio, R.color.disable_lay_color, studio.textureTab);
        // Both lists are emptied first so the adapter's positions and listOptions start together
        // from index 0.
        studio.listOptions.clear();
        studio.itemNames.clear();
        studio.assetNames = studio.listAssetFiles("lipcolor");
        int i = 0;
        // Each addPath call returns the index to read next; the loop stops once that index reaches
        // the asset count.
        while (i < studio.assetNames.length)
        {
            i = AssetUtil.addPath(
                AssetUtil.pathBuilder("lipcolor/"), studio.assetNames[i], studio.itemNames, i, 1);
        }
        studio.addPaletteOptions();
        studio.effectsList.setAdapter(
            new ItemAdapter(
                studio.getApplicationContext(),
                studio.itemNames,
                new ItemAdapter.ItemClickListener()
                {
                    @Override
                    public void onItemClick(final int index)
                    {
                        // A failed pick, including a position listOptions does not hold, is
                        // dropped without any message.
                        try
                        {
                            if (studio.currentCategory.equals("hair")) {}
                            studio.editorView.onItemSelected(studio.listOptions.get(index));
                        }
                        catch (Exception ex) {}
                    }
                }, "lipcolorss"));
    }
}
