/*
 * Highlights the tapped item in the studio's bottom panel and loads its effects. The panel's tag
 * remembers the previously selected view so that its highlight can be reset.
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class ItemClickListener implements View.OnClickListener
{
    public final int[] ids;
    public final MakeupStudio studio;

    public ItemClickListener(MakeupStudio studio, int[] ids) {
        super();
        this.studio = studio;
        this.ids = ids;
    }

    @Override
    public void onClick(View v) {
        ViewGroup viewGroup = (ViewGroup) this.studio.bottomPanel.getTag();
        // The tag is null before the first tap, so there is nothing to reset yet.
        if(viewGroup != null) {
            viewGroup.setBackgroundResource(R.drawable.btn_item_state);
        }

        this.studio.bottomPanel.setTag(v);
        // The tapped view must be a ViewGroup, or this cast throws.
        viewGroup = (ViewGroup) v;
        viewGroup.setBackgroundResource(R.drawable.border_barsel);
        // Only the first id is used.
        this.studio.loadEffects(this.ids[0]);
    }
}
