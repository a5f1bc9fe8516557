/*
 * Click handler for the eyelid tab. It clears the selected color, puts the editor in edit mode 2
 * with tool 3, and shows the color and pattern tabs with the color tab tinted as active. It then
 * rebuilds the effects list from the "lipcolor" asset names, with listOptions filled by
 * addPaletteOptions, and a tap hands the option at that position to the editor.
 */
package app.makeup;

import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

public class EyelidTabClick implements View.OnClickListener {
    public final MakeupStudio studio;
    public EyelidTabClick(MakeupStudio studio) { this.studio = studio; }

    @Override
    public void onClick(View v)
    {
        EditorState.selectedColor = "";
        studio.showItemList();
        studio.editorView.setEditMode(2);
        NativeFunc.onStartEditor(2);
        studio.editorView.selectTool(3);
        studio.colorTabText.setText("Color");
        studio.textureTabText.setText("Pattern");
        studio.currentCategory = "eyelid";
        studio.colorTab.setVisibility(View.VISIBLE);
        studio.textureTab.setVisibility(View.VISIBLE);
        studio.effectsList.setVisibility(View.VISIBLE);
        studio.smoothPanel.setVisibility(View.GONE);
        AssetUtil.tintView(studio, R.color.white, studio.colorTab);
        AssetUtil.tintView(studio, R.color.disable_lay_color, studio.textureTab);
        // Selection is updated after the tabs are tinted here, whereas the eyelash tab calls it
        // before setting the tab texts.
        studio.updateSelection(2, 8);
        studio.listOptions.clear();
        studio.itemNames.clear();
        // Uses the same asset folder and list tag as the eyelash tab, so both show the same item
        // names.
        studio.assetNames = studio.listAssetFiles("lipcolor");
        // The loop relies on addPath returning a larger index each time; otherwise it never
        // ends.
        int itemIndex = 0;
        while (itemIndex < studio.assetNames.length)
        {
            itemIndex = AssetUtil.addPath(
                    AssetUtil.pathBuilder("lipcolor/"), studio.assetNames[itemIndex], studio.itemNames, itemIndex, 1);
        }
        // Palette options are added after the names and before the adapter is set, so listOptions
        // is filled by the time taps can arrive.
        studio.addPaletteOptions();
        studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(final int index)
            {
                // Any exception from the pick is swallowed, including a position with no listOptions
                // entry.
                try {
                    studio.editorView.onItemSelected(studio.listOptions.get(index));
                } catch (Exception ex) {
                }
            }
        }, "lipcolorss"));
    }
}
