/*
 * Switches MakeupStudio into hair editing when the hair button is clicked. It labels and tints the
 * two tabs, toggles hairBar against the other feature panels, hands the photo pixels to
 * LoupeRenderer, and starts edit mode 4 in the view and in NativeFunc. It then rebuilds itemNames
 * and listOptions from the hair assets and binds them to effectsList, with StudioItemListener
 * handling item clicks.
 */
package app.makeup;

import android.view.View;
import android.widget.LinearLayout;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

public class HairButtonListener implements View.OnClickListener {
    public final MakeupStudio studio;

    public HairButtonListener(MakeupStudio studio) {
        this.studio = studio;
    }

    @Override
    public void onClick(View v) {
        studio.hideToolBars(false);
        studio.rightBar.setVisibility(View.VISIBLE);
        studio.colorListPanel.setVisibility(View.VISIBLE);
        studio.fineTuneButton.setVisibility(View.VISIBLE);
        studio.updateTabIcons(4);
        studio.updateSelection(3, 0);
        studio.colorTabText.setText("Hair Style");
        studio.textureTabText.setText("Color");
        studio.currentCategory = "hair";
        studio.colorTab.setVisibility(View.VISIBLE);
        studio.textureTab.setVisibility(View.VISIBLE);
        // The colour and texture tabs are recoloured on each click.
        AssetUtil.tintView(studio, R.color.white, studio.colorTab);
        AssetUtil.tintView(studio, R.color.disable_lay_color, studio.textureTab);
        studio.effectsList.setVisibility(View.VISIBLE);
        studio.smoothPanel.setVisibility(View.GONE);
        // A visible bar is closed and its icon set to pressed. Otherwise it opens and the other
        // panels are hidden.
        if (studio.hairBar.getVisibility() == View.VISIBLE) {
            studio.hidePanel((LinearLayout) studio.hairBar);
            studio.hairTabIcon.setBackgroundResource(R.drawable.hair1_presed);
        }
        else {
            studio.showLayoutAnimated((LinearLayout) studio.hairBar);
            studio.hidePanel(studio.faceToolLayout);
            studio.hidePanel((LinearLayout) studio.eyesBar);
            studio.hidePanel(studio.botLipsLayout);
            studio.hidePanel(studio.accessoriesLayout);
            // The scroll to the right end is posted 500 ms later, after this handler has returned.
            studio.demoScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    studio.demoScroll.fullScroll(View.FOCUS_RIGHT);
                }
            }, 500L);
        }
        // The pixels are handed over before the view and native code enter edit mode 4.
        LoupeRenderer.storePixels(studio.editorView.photo, 1);
        studio.editorView.setEditMode(4);
        NativeFunc.onStartEditor(4);
        // Both lists are cleared together so listOptions stays parallel to itemNames.
        studio.listOptions.clear();
        studio.itemNames.clear();
        studio.assetNames = studio.listAssetFiles("hair");
        int index = 0;
        // addPath returns the next index to read, and the loop ends once that index reaches
        // assetNames.length.
        while (index < studio.assetNames.length) {
            index = AssetUtil.addPath(AssetUtil.pathBuilder("hair/"), studio.assetNames[index], studio.itemNames, index, 1);
        }
        for (int i = 0; i < studio.itemNames.size(); i++) {
            String fileName = studio.itemNames.get(i);
            MakeupStudio.MakeupOption option = studio.new MakeupOption();
            // Unlike the hairband list, indexes start at 0, so option i carries index i.
            option.index = i;
            option.imagePath = fileName;
            studio.listOptions.add(option);
        }
        // The adapter is built after both lists are filled, so every cell has a matching option.
        studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new StudioItemListener(studio), "eyeline"));
    }
}
