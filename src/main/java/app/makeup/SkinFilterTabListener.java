/*
 * Handles a tap on a filter tab. bottomPanel's tag stores the currently selected view: the old
 * selection's background is restored, the tapped view is marked and stored, and category 16 items
 * load for values[1].
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class SkinFilterTabListener implements View.OnClickListener {

    public final MakeupStudio studio;
    public final int[] values;

    public SkinFilterTabListener(final MakeupStudio studio, final int[] values) {
        this.studio = studio;
        this.values = values;
    }

    @Override
    public void onClick(final View v) {
        final ViewGroup viewGroup = (ViewGroup) this.studio.bottomPanel
                .getTag();
        if (viewGroup != null) {
            viewGroup.setBackgroundResource(R.drawable.btn_item_state);
        }
        // The tapped view must be a ViewGroup or the cast below throws, and values needs at least
        // two entries.
        this.studio.bottomPanel.setTag(v);
        ((ViewGroup) v).setBackgroundResource(R.drawable.border_barsel);
        this.studio.loadFilterItems(16, this.values[1]);
    }
}
