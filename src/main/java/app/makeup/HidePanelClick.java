package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Hides savePanel with GONE, so it also gives up its layout space.
 */
public class HidePanelClick implements View.OnClickListener {
    public final MakeupStudio studio;
    public HidePanelClick(MakeupStudio studio) { this.studio = studio; }
    @Override
    public void onClick(View v) {
        studio.savePanel.setVisibility(View.GONE);
    }
}
