/*
 * Highlights the tapped item and clears the highlight from the previously tapped view, which is
 * kept as the bottom panel's tag. It then loads the filter items of category 16 using indices[0].
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class SelectItemListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final int[] indices;


    public SelectItemListener(final MakeupStudio makeupStudio, int[] indices) {
        this.studio = makeupStudio;
        this.indices = indices;

    }


    @Override
    public void onClick(View view) {
        // The tag is null before any selection, so the first tap has nothing to reset.
        ViewGroup selected = (ViewGroup) studio.bottomPanel.getTag();
        if (selected != null) {
            selected.setBackgroundResource(R.drawable.btn_item_state);
        }
        // The tapped view must be a ViewGroup, or the cast below throws.
        studio.bottomPanel.setTag(view);
        ((ViewGroup) view).setBackgroundResource(R.drawable.border_barsel);
        this.studio.loadFilterItems(16, this.indices[0]);


    }
}
