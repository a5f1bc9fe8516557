/*
 * Switches MakeupStudio into hairband editing when the accessory button is clicked. It shows the
 * right-bar controls, hides the colour and texture tabs, and toggles the accessories panel against
 * the other feature panels. It then fills itemNames and a parallel listOptions from the hairband
 * assets and binds them to effectsList. Finally it hands the photo pixels to LoupeRenderer, starts
 * edit mode 5 in both the editor view and NativeFunc, and selects the list cell that matches
 * selectTool(2).
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

public class AccessoryButtonListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final ViewGroup group;

    public AccessoryButtonListener(MakeupStudio studio, ViewGroup group) {
        this.studio = studio;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        studio.hideToolBars(false);
        studio.rightBar.setVisibility(View.VISIBLE);
        studio.colorListPanel.setVisibility(View.VISIBLE);
        studio.fineTuneButton.setVisibility(View.VISIBLE);
        studio.updateTabIcons(5);
        studio.updateSelection(4, 0);
        studio.colorTabText.setText("");
        studio.textureTabText.setText("");
        studio.currentCategory = "accessary";
        studio.itemNames.clear();
        studio.listOptions.clear();
        studio.colorTab.setVisibility(View.GONE);
        studio.textureTab.setVisibility(View.GONE);
        studio.effectsList.setVisibility(View.VISIBLE);
        studio.smoothPanel.setVisibility(View.GONE);
        // A click while the panel is open closes it and sets the pressed icon. Otherwise the panel
        // opens and the face, eyes, lips and hair panels close.
        if (studio.accessoriesLayout.getVisibility() == View.VISIBLE) {
            studio.hidePanel(studio.accessoriesLayout);
            studio.accessoriesIcon.setBackgroundResource(R.drawable.accessories_presed);
        }
        else {
            studio.showLayoutAnimated(studio.accessoriesLayout);
            studio.hidePanel(studio.faceToolLayout);
            studio.hidePanel((LinearLayout) studio.eyesBar);
            studio.hidePanel(studio.botLipsLayout);
            studio.hidePanel((LinearLayout) studio.hairBar);
            group.getTop();
            // The scroll is posted with a 500 ms delay, so the scroll to the right end runs after
            // this handler has returned.
            studio.demoScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    studio.demoScroll.fullScroll(View.FOCUS_RIGHT);
                }
            }, 500L);
        }

        studio.assetNames = studio.listAssetFiles("hairband");
        int index = 0;
        // The loop relies on addPath returning an index past the one it was given, and it stops
        // once that index reaches the array length.
        while (index < studio.assetNames.length) {
            index = AssetUtil.addPath(AssetUtil.pathBuilder("hairband/"), studio.assetNames[index], studio.itemNames, index, 1);
        }
        // listOptions is built parallel to itemNames, so a list position selects the matching option.
        for (int i = 0; i < studio.itemNames.size(); i++) {
            String fileName = studio.itemNames.get(i);
            MakeupStudio.MakeupOption option = studio.new MakeupOption();
            // Option indexes are one-based here: the first hairband file gets index 1.
            option.index = i + 1;
            option.imagePath = fileName;
            studio.listOptions.add(option);
        }
        studio.listTag = "hairband";
        studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    if (studio.currentCategory.equals("hair")) {
                    }
                    // Any failure in the selection, such as a position outside listOptions, is
                    // swallowed.
                    studio.editorView.onItemSelected(studio.listOptions.get(position));
                }
                catch (Exception ignored) {}
            }
        }, "eyeline"));
        // The photo's pixels go to LoupeRenderer before edit mode 5 is started in the view and in
        // native code.
        LoupeRenderer.storePixels(studio.editorView.photo, 1);
        studio.editorView.setEditMode(5);
        NativeFunc.onStartEditor(5);
        // The list lights the placed hairband (cell i is item i + 1).
        ((ItemAdapter) studio.effectsList.getAdapter()).select(studio.editorView.selectTool(2).y - 1);
    }
}
