/*
 * Click handler that switches the shared MakeupStudio into the editor for the "eyeboll" category.
 * It resets the selected colour, puts the editor view and the native editor into mode 2 with tool
 * 5, shows the colour and pattern tabs, and fills the item list from the lipcolor asset folder.
 * Palette options are then added to listOptions, and an ItemAdapter over itemNames is installed
 * whose tap handler passes the option at the tapped row to the editor view.
 */
package app.makeup;

import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

public class EyeBollClick implements View.OnClickListener {
        public final MakeupStudio studio;

        public EyeBollClick(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            EditorState.selectedColor = "";
            studio.showItemList();
            studio.editorView.setEditMode(2);

            NativeFunc.onStartEditor(2);
            studio.editorView.selectTool(5);
            studio.colorTabText.setText("Color");
            studio.textureTabText.setText("Pattern");
            studio.currentCategory="eyeboll";

            AssetUtil.tintView(studio, R.color.white, studio.colorTab);
            AssetUtil.tintView(studio, R.color.disable_lay_color, studio.textureTab);
            studio.colorTab.setVisibility(View.VISIBLE);
            studio.textureTab.setVisibility(View.VISIBLE);
            studio.effectsList.setVisibility(View.VISIBLE);
            studio.smoothPanel.setVisibility(View.GONE);
            studio.updateSelection(2, 4);
            // Both lists are cleared before refilling so that entries from a previously opened
            // category do not remain.
            studio.listOptions.clear();
            studio.itemNames.clear();
            studio.assetNames = studio.listAssetFiles("lipcolor");
            // addPath returns the next index
            for (int i = 0; i < studio.assetNames.length; ) {
                i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), studio.assetNames[i], studio.itemNames, i, 1);
            }
            studio.addPaletteOptions();
            // The adapter gets "lipcolorss" as its tool tag, the same value LipColorClick stores
            // in listTag.
            studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    try {
                        studio.currentCategory.equals("hair");
                        // A row past the end of listOptions makes get throw; the catch absorbs it
                        // and the tap changes nothing.
                        studio.editorView.onItemSelected(studio.listOptions.get(i));
                    } catch (Exception e) {

                    }
                }
            }, "lipcolorss"));
        }
    }
