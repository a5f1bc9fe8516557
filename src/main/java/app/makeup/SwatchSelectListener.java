/*
 * Uses the same bottom-panel tag as SwatchClickListener, so tapping a view handled by either
 * listener clears the highlight set by the other. The tapped view must be a ViewGroup for the cast
 * below.
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Highlights the tapped view, stores it as the bottom panel's tag and loads the effect for ids[2].
 */
public class SwatchSelectListener implements android.view.View.OnClickListener
{
	public final MakeupStudio studio;
	/**
	 * group is stored here but never read by onClick.
	 */
	public final ViewGroup group;
	public final int[] ids;
	
	public SwatchSelectListener(MakeupStudio makeupStudio, ViewGroup viewgroup, int[] ids)
	{
		studio = makeupStudio;
		group = viewgroup;
		this.ids = ids;
	}

	@Override
	public void onClick(View view)
	{
		ViewGroup prev = (ViewGroup) studio.bottomPanel.getTag();
		if (prev != null) {
			prev.setBackgroundResource(R.drawable.btn_item_state);
		}
		
		studio.bottomPanel.setTag(view);
		((ViewGroup) view).setBackgroundResource(R.drawable.border_barsel);
		
		// Reads ids[2], so ids needs at least three entries.
		studio.loadEffects(ids[2]);
	}
}
