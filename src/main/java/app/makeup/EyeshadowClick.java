/*
 * Click handler that opens the eyeshadow editor in the shared MakeupStudio. It clears the selected
 * colour and stores the photo's pixels with LoupeRenderer, using argument 1. It then switches the
 * editor and native code to mode 2 with tool 4, hides the colour and pattern tabs, and lists the
 * eyeshadow assets. One MakeupOption is built per listed name, and an ItemAdapter is installed
 * whose taps forward the matching option to the editor view.
 */
package app.makeup;

import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

public class EyeshadowClick implements View.OnClickListener {
        public final MakeupStudio studio;
        public EyeshadowClick(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            EditorState.selectedColor = "";
            studio.showItemList();
            studio.colorTabText.setText("Color");
            studio.textureTabText.setText("Pattern");
            studio.currentCategory="eyeshadow";
            // The pixels are stored before setEditMode and onStartEditor run, so they capture the
            // photo as it was before this editor starts.
            LoupeRenderer.storePixels(studio.editorView.photo,1);

            studio.editorView.setEditMode(2);
            NativeFunc.onStartEditor(2);
            studio.editorView.selectTool(4);
            studio.updateSelection(2, 1);
            studio.colorTab.setVisibility(View.GONE);
            studio.textureTab.setVisibility(View.GONE);
            studio.effectsList.setVisibility(View.VISIBLE);
            studio.smoothPanel.setVisibility(View.GONE);
            AssetUtil.tintView(studio, R.color.white, studio.colorTab);
            AssetUtil.tintView(studio, R.color.disable_lay_color, studio.textureTab);

            studio.updateSelection(2, 2);
            studio.listOptions.clear();
            studio.itemNames.clear();
            studio.assetNames = studio.listAssetFiles("eyeshadow");
            // addPath returns the next index
            for (int i = 0; i < studio.assetNames.length; ) {
                i = AssetUtil.addPath(AssetUtil.pathBuilder("eyeshadow/"), studio.assetNames[i], studio.itemNames, i, 1);
            }
            // listTag becomes "eyeline" here, while the adapter below is given the literal tag
            // "lipcolor" rather than listTag.
            studio.listTag = "eyeline";
            // Options are built from itemNames after the asset loop. So listOptions and the list rows
            // always match in size and order, and tapping row i selects listOptions.get(i).
            for (int i = 0; i < studio.itemNames.size(); i++) {
                String name = studio.itemNames.get(i);
                MakeupStudio.MakeupOption option = studio.new MakeupOption();
                // index records the row position and imagePath the asset path that addPath placed
                // in itemNames; for example, row 0 gets itemNames.get(0).
                option.index = i;
                option.imagePath = name;
                studio.listOptions.add(option);
            }
            studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    try {
                        studio.currentCategory.equals("hair");
                        studio.editorView.onItemSelected(studio.listOptions.get(i));
                    } catch (Exception e) {
                    }
                }
            },"lipcolor"));
        }
    }
