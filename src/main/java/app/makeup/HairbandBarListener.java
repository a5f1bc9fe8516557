/*
 * Handles a click on a bottom-bar item: it moves the selection highlight to the clicked view,
 * shows labels[0] as the edit title, and loads colour options for values[0].
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class HairbandBarListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] values;

    public HairbandBarListener(MakeupStudio studio, String[] labels, int[] values) {
        this.studio = studio;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void onClick(View view) {
        // bottomPanel's tag remembers the last selected bar item; its background is reset before
        // the clicked view takes over the tag and the selected border.
        ViewGroup vg = (ViewGroup) studio.bottomPanel.getTag();
        if (vg != null) {
            vg.setBackgroundResource(R.drawable.btn_item_state);
        }
        studio.bottomPanel.setTag(view);
        ((ViewGroup) view).setBackgroundResource(R.drawable.border_barsel);
        studio.editTitleText.setText(labels[0]);
        // Index 0 selects the eyebrow shape label and value; the brow colour bar uses index 1.
        studio.loadColorOptions(1, values[0]);
    }
}
