/*
 * Cancels the current editing sub-mode in the makeup studio. It hides the bottom, color,
 * right-side and fine-tune panels and shows the bar stored as editTitleText's tag again, animating
 * it with AnimationHelper. It then clears the highlight on the selected item and ends the editor's
 * sub-mode with false.
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.anim.AnimationHelper;

public class PanelSwitchClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public PanelSwitchClickListener(MakeupStudio studio) {
        this.studio = studio;
    }
    /**
     * Same teardown as the apply button, but it passes false to endSubMode and shows no toast.
     */
    @Override public void onClick(View v) {
        try {
            studio.bottomPanel.setVisibility(View.GONE);
            studio.colorListPanel.setVisibility(View.GONE);
            studio.rightBar.setVisibility(View.GONE);
            studio.fineTuneButton.setVisibility(View.GONE);
            // editTitleText's tag must hold the bar to restore; a null tag throws here, and the
            // catch then skips every later step, endSubMode included.
            ViewGroup backBar = (ViewGroup) studio.editTitleText.getTag();
            backBar.setVisibility(View.VISIBLE);
            AnimationHelper.animate(backBar, 600L, 2);
            ViewGroup prev = (ViewGroup) studio.bottomPanel.getTag();
            if (prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
            studio.editorView.endSubMode(false);
        } catch (Exception ex) { ex.printStackTrace(); }
    }
}
