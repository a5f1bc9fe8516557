/*
 * Highlights the tapped tab and returns the previously highlighted one to its normal background.
 * The last selected view is kept as bottomPanel's tag. It then shows labels[2] as the edit title
 * and loads colour options with values[2]. The tapped view must be a ViewGroup.
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class TabClickListener implements View.OnClickListener
{
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] values;

    public TabClickListener(MakeupStudio studio, String[] labels, int[] values)
    {
        this.studio = studio;
        this.labels = labels;
        this.values = values;
    }

    public void onClick(View v)
    {
        ViewGroup lastpanel = ((ViewGroup) studio.bottomPanel.getTag());
        // The tag is null on the first tap, so nothing needs restoring then.
        if (lastpanel != null) {
            lastpanel.setBackgroundResource(R.drawable.btn_item_state);
        }
        studio.bottomPanel.setTag(v);
        ((ViewGroup) v).setBackgroundResource(R.drawable.border_barsel);

        studio.editTitleText.setText(labels[2]);
        studio.loadColorOptions(1, values[2]);
    }
}
