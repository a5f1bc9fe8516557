/*
 * Gives a row of swatch views single-selection behaviour, with the bottom panel's tag as shared
 * state. The tag holds the last tapped view, which gets its normal item background back before the
 * new view gets the selected border. The new view then becomes the tag.
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Highlights the bottom panel's tagged group and loads the effect for ids[1].
 */
public class SwatchClickListener implements android.view.View.OnClickListener
{
	public final MakeupStudio studio;
	public final int[] ids;

    public SwatchClickListener(MakeupStudio makeupStudio, int[] ids) {
        studio = makeupStudio;
        this.ids = ids;
    }

	@Override
	public void onClick(View view)
	{
		// The tag must be null or a ViewGroup, or this cast throws.
		ViewGroup viewgroup = (ViewGroup)studio.bottomPanel.getTag();
		
		if (viewgroup != null)
		    viewgroup.setBackgroundResource(R.drawable.btn_item_state);
		
		studio.bottomPanel.setTag(view);
		((ViewGroup) view).setBackgroundResource(R.drawable.border_barsel);
		// Only ids[1] is read, so ids needs at least two entries.
		studio.loadEffects(ids[1]);
	}
}
