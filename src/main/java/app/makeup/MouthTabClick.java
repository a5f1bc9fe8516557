/*
 * Click handler for the mouth tab. It shows the right bar, color list and fine-tune button and
 * applies effect 1. It marks the color tab active, tints both tabs and then hides them. It toggles
 * the bottom lips panel, closing it if open and otherwise animating it in while the face, eyes,
 * accessories and hair panels are hidden. Finally it stores the photo pixels, enters edit mode 3
 * and rebuilds the lists, with one Color option per LoupeRenderer.lipColors entry and names from
 * the lipcolor assets, wired to ColorSelectListener.
 */
package app.makeup;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

public class MouthTabClick implements View.OnClickListener {
    public final MakeupStudio studio;
    public MouthTabClick(MakeupStudio studio) { this.studio = studio; }

    @Override
    public void onClick(View v)
    {
        this.studio.hideToolBars(false);
        this.studio.rightBar.setVisibility(View.VISIBLE);
        this.studio.colorListPanel.setVisibility(View.VISIBLE);
        this.studio.fineTuneButton.setVisibility(View.VISIBLE);
        this.studio.editorView.setSkipDraw(false);
        this.studio.applyEffect(1);
        this.studio.updateTabIcons(1);
        this.studio.updateSelection(0, 0);
        this.studio.colorTabText.setText("Color");
        this.studio.textureTabText.setText("Texture");
        this.studio.colorTabText.setTextColor(Color.parseColor("#eb2964"));
        this.studio.textureTabText.setTextColor(this.studio.getResources().getColor(R.color.text_disable_color));
        AssetUtil.tintView(this.studio, R.color.white, this.studio.colorTab);
        AssetUtil.tintView(this.studio, R.color.disable_lay_color, this.studio.textureTab);
        this.studio.currentCategory = "mouth";
        // Unlike the eye tabs, this tab hides colorTab and textureTab after tinting them.
        this.studio.colorTab.setVisibility(View.GONE);
        this.studio.textureTab.setVisibility(View.GONE);
        this.studio.effectsList.setVisibility(View.VISIBLE);
        this.studio.smoothPanel.setVisibility(View.GONE);

        // A tap while the lips panel is open closes it and sets the mouth icon's pressed
        // background; only opening it hides the other tool panels.
        if (this.studio.botLipsLayout.getVisibility() == View.VISIBLE) {
            this.studio.hidePanel(this.studio.botLipsLayout);
            this.studio.mouthIcon.setBackgroundResource(R.drawable.mouth_presed);
        } else {
            this.studio.showLayoutAnimated(this.studio.botLipsLayout);
            this.studio.hidePanel(this.studio.faceToolLayout);
            this.studio.hidePanel((LinearLayout)this.studio.eyesBar);
            this.studio.hidePanel(this.studio.accessoriesLayout);
            this.studio.hidePanel((LinearLayout)this.studio.hairBar);
        }

        int idx = 0;
        LoupeRenderer.storePixels(this.studio.editorView.photo, 1);
        // The editor is switched and the native editor started with mode 3 here, where the eye
        // tabs use mode 2.
        this.studio.editorView.setEditMode(3);
        NativeFunc.onStartEditor(3);
        this.studio.listOptions.clear();
        this.studio.itemNames.clear();
        // currentCategory was set to "mouth" a few lines above, so this branch always runs.
        if (this.studio.currentCategory.equals("mouth"))
        {
            // Options are built in lipColors order, so a tap at position p selects lipColors[p];
            // positions at or past lipColors.length have no option.
            for (int j = 0; j < LoupeRenderer.lipColors.length; ++j)
            {
                MakeupStudio.MakeupOption option = this.studio.new MakeupOption();
                option.index = j;
                option.category = "Color";
                option.colorValue = LoupeRenderer.lipColors[j];
                this.studio.listOptions.add(option);
            }
            this.studio.assetNames = this.studio.listAssetFiles("lipcolor");
            // addPath returns the index to continue from, which drives this loop to the end of
            // assetNames.
            while (idx < this.studio.assetNames.length)
            {
                idx = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), this.studio.assetNames[idx], this.studio.itemNames, idx, 1);
            }
            this.studio.effectsList.setAdapter(new ItemAdapter(
                    this.studio.getApplicationContext(), this.studio.itemNames, new ColorSelectListener(this.studio), "lipcolorss"));
        }
    }
}
