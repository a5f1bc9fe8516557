/*
 * Handles a tap on the face tab. It first switches the studio's side bars, tab styling and labels
 * to the face category, then toggles the face tool panel. If the panel is already visible it is
 * hidden and the beauty button gets the face_presed image. Otherwise the panel is shown with
 * showLayoutAnimated, the other tool panels are hidden, and the demo strip scrolls to its right
 * end 130 ms later.
 */
package app.makeup;

import android.view.View;
import android.widget.LinearLayout;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.common.AssetUtil;

public class FaceTabListener implements View.OnClickListener {

    public final MakeupStudio studio;

    public FaceTabListener(final MakeupStudio studio) {
        this.studio = studio;
    }

    @Override
    public void onClick(final View view) {
        this.studio.hideToolBars(false);
        studio.rightBar.setVisibility(View.VISIBLE);
        studio.colorListPanel.setVisibility(View.GONE);
        studio.colorTab.setVisibility(View.GONE);
        studio.textureTab.setVisibility(View.GONE);
        studio.effectsList.setVisibility(View.GONE);
        studio.smoothPanel.setVisibility(View.GONE);
        AssetUtil.tintView(
                this.studio,
                R.color.white,
                this.studio.colorTab);
        AssetUtil.tintView(
                this.studio,
                R.color.disable_lay_color,
                this.studio.textureTab);
        this.studio.fineTuneButton.setVisibility(View.GONE);
        this.studio.updateTabIcons(2);
        this.studio.updateSelection(1, 0);
        this.studio.colorTab.setBackgroundResource(R.drawable.list_thumb_1);
        this.studio.textureTab.setBackgroundResource(R.drawable.list_thumb_2);
        this.studio.colorTabText.setText("Color");
        this.studio.textureTabText.setText("Pattern");
        // The category is set before the toggle, so even a tap that closes the panel leaves "face"
        // as the current category.
        this.studio.currentCategory = "face";
        LinearLayout overlay = this.studio.faceToolLayout;
        // A second tap on the open face panel closes it.
        if (overlay.getVisibility() == View.VISIBLE) {
            this.studio.hidePanel(overlay);
            this.studio.beautyButton.setBackgroundResource(R.drawable.face_presed);
            return;
        }
        this.studio.showLayoutAnimated(overlay);
        this.studio.hidePanel((LinearLayout) this.studio.eyesBar);
        this.studio.hidePanel(this.studio.botLipsLayout);
        this.studio.hidePanel(this.studio.accessoriesLayout);
        this.studio.hidePanel((LinearLayout) this.studio.hairBar);
        // The scroll is posted to run 130 ms later rather than at once, after the panel changes
        // above.
        this.studio.demoScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                FaceTabListener.this.studio.demoScroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 130L);
    }
}
