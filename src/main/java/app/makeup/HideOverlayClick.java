/*
 * Click handler that sets the studio's savePanel to GONE, doing the same as HidePanelClick; it
 * keeps no state of its own.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class HideOverlayClick implements View.OnClickListener {
    public final MakeupStudio studio;
    public HideOverlayClick(MakeupStudio studio) { this.studio = studio; }
    @Override
    public void onClick(View v)
    {
        this.studio.savePanel.setVisibility(View.GONE);
    }
}
