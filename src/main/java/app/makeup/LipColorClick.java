package app.makeup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

/**
 * Opens the lip colour editor: shows the editor bars, fills itemNames with lipcolor assets and
 * listOptions with one palette-tinted option per asset, then swaps in the right brush panel.
 */
public class LipColorClick implements View.OnClickListener {
        public final MakeupStudio studio;
        public final ViewGroup makeupTab;

        public LipColorClick(MakeupStudio studio, ViewGroup makeupTab ) {
            this.studio = studio;
            this.makeupTab = makeupTab;
        }

        @Override
        public void onClick(View view) {
            studio.hideToolBars(false);
            studio.editorLayout.setVisibility(View.VISIBLE);
            studio.editTopBar.setVisibility(View.VISIBLE);
            studio.showItemList();
            LoupeRenderer.storePixels(studio.editorView.photo,1);

            studio.editorView.setEditMode(2);
            NativeFunc.onStartEditor(2);
            studio.editorView.selectTool(2);
            studio.updateTabIcons(3);
            studio.updateSelection(2, 0);
            studio.colorTabText.setText("Color");
            studio.textureTabText.setText("Pattern");
            studio.currentCategory="eyeline";
            studio.colorTab.setVisibility(View.VISIBLE);
            studio.textureTab.setVisibility(View.VISIBLE);

            AssetUtil.tintView(studio, R.color.white, studio.colorTab);
            AssetUtil.tintView(studio, R.color.disable_lay_color, studio.textureTab);
            studio.itemNames.clear();
            studio.listOptions.clear();
            studio.effectsList.setVisibility(View.VISIBLE);
            studio.smoothPanel.setVisibility(View.GONE);
            // Clicking while the eyes bar is open closes it instead of opening it again.
            if(studio.eyesBar.getVisibility()==View.VISIBLE){
                studio.hidePanel((LinearLayout) studio.eyesBar);

                studio.eyeTabIcon.setBackgroundResource(R.drawable.eye_presed);
            }else{
                studio.showLayoutAnimated( (LinearLayout) studio.eyesBar);
                studio.hidePanel(studio.faceToolLayout);
                studio.hidePanel(studio.botLipsLayout);
                studio.hidePanel(studio.accessoriesLayout);
                studio.hidePanel((LinearLayout) studio.hairBar);
                // Posted after 150 ms so the scroll runs once the panel has been shown and laid
                // out.
                studio.demoScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        studio.demoScroll.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 150L);

            }
            studio.assetNames = studio.listAssetFiles("lipcolor");

            studio.listTag = "lipcolorss";
            // addPath returns the next index
            for (int i = 0; i < studio.assetNames.length; ) {
                // The loop ends only because addPath returns an index larger than the one
                // passed in.
                i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), studio.assetNames[i], studio.itemNames, i, 1);
            }
            // The item listener looks up listOptions by list position, so option i here is what a tap
            // on row i selects.
            studio.addPaletteOptions();
            studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    try {
                        studio.currentCategory.equals("hair");
                        studio.editorView.onItemSelected(studio.listOptions.get(i));
                    } catch (Exception e) {
                    }
                }
            },studio.listTag));

            // Mode 1 uses makeupBar and any other mode uses cosplayBar. If that panel is already
            // the brushPanel, the method returns here, before the label highlight and tag update
            // below.
            if(MakeupStudio.mode == 1){
                if (studio.brushPanel != null) {
                    if (studio.brushPanel == studio.makeupBar) {
                        return;
                    }
                    studio.brushPanel.setVisibility(View.GONE);
                }
                studio.brushPanel = studio.makeupBar;
            }else {
                if (studio.brushPanel != null) {
                    if (studio.brushPanel == studio.cosplayBar) {
                        return;
                    }
                    studio.brushPanel.setVisibility(View.GONE);
                }
                studio.brushPanel = studio.cosplayBar;
            }

            // mainBar's tag records the last chosen group. makeupTab's tag is an ImageView
            // whose own tag is its TextView label, and that label gets the selected colour. A
            // failed cast or null is only logged, and the brush panel is still shown.
            try {
                if (studio.mainBar.getTag() != null) {
                    ViewGroup lastTab = (ViewGroup) studio.mainBar.getTag();
                    if (lastTab.getTag() != null) {
                        ImageView lastIcon = (ImageView) lastTab.getTag();
                    }
                }
                TextView label = (TextView) ((ImageView) makeupTab.getTag()).getTag();
                label.setTextColor(studio.primaryColor);
                studio.mainBar.setTag(makeupTab);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // brushPanel cannot be null here, because both branches above assign it before this
            // line.
            studio.brushPanel.setVisibility(View.VISIBLE);
        }
    }
