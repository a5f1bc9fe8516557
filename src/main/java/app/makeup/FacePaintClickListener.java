package app.makeup;

import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.common.AssetUtil;
import app.adapter.ItemAdapter;

public class FacePaintClickListener implements View.OnClickListener {
    public final MakeupStudio studio;

    public FacePaintClickListener(MakeupStudio studio) {
        this.studio = studio;
    }

    @Override
    public void onClick(View v) {
        studio.currentCategory = "vEtCospHallo";
        studio.colorTab.setVisibility(View.GONE);
        studio.textureTab.setVisibility(View.GONE);
        studio.colorListPanel.setVisibility(View.VISIBLE);
        studio.effectsList.setVisibility(View.VISIBLE);
        studio.smoothPanel.setVisibility(View.GONE);
        studio.fineTuneButton.setVisibility(View.VISIBLE);
        studio.itemContainer.removeAllViews();
        
        AssetUtil.tintView(studio, R.color.white, studio.colorTab);
        AssetUtil.tintView(studio, R.color.disable_lay_color, studio.textureTab);
        
        studio.updateSelection(1, 4);
        
        // The view and the native editor both receive edit mode 10.
        studio.editorView.setEditMode(10);
        NativeFunc.onStartEditor(10);
        studio.editorView.selectTool(4);
        
        // Populate face paint options
        studio.listOptions.clear();
        studio.itemNames.clear();
        
        studio.assetNames = studio.listAssetFiles("facepaint");
        // the helper returns the next index to read
        int index = 0;
        // addPath returns the next index to read, and the loop only moves forward through it.
        // With no asset files the loop is skipped and the list stays empty.
        while (index < studio.assetNames.length) {
            index = AssetUtil.addPath(AssetUtil.pathBuilder("facepaint/"), studio.assetNames[index], studio.itemNames, index, 1);
        }
        
        studio.listTag = "facepaint";
        
        // listOptions mirrors itemNames one to one, so an adapter position indexes both lists.
        for (int j = 0; j < studio.itemNames.size(); j++) {
            String name = studio.itemNames.get(j);
            MakeupStudio.MakeupOption option = studio.new MakeupOption();
            option.index = j;
            option.imagePath = name;
            studio.listOptions.add(option);
        }
        
        studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A position outside listOptions throws, and the tap is then ignored.
                try {
                    studio.currentCategory.equals("hair");
                    MakeupStudio.MakeupOption option = studio.listOptions.get(pos);
                    studio.editorView.onItemSelected(option);
                } catch (Exception e) {
                    // ignore
                }
            }
        }, "lipcolorss"));
    }
}
