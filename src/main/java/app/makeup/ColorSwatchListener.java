/*
 * Highlights the clicked swatch in the bottom panel and loads filter items for type 16 with the
 * third configured value.
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class ColorSwatchListener implements View.OnClickListener {
    public final MakeupStudio activity;
    public final int[] values;

    public ColorSwatchListener(MakeupStudio studio,int[] values) {
        this.activity = studio;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        // The panel's tag remembers the last selected swatch. On the first click it is null, so
        // there is nothing to restore.
        ViewGroup previousTab = (ViewGroup) activity.bottomPanel.getTag();
        if (previousTab != null) previousTab.setBackgroundResource(R.drawable.btn_item_state);
        activity.bottomPanel.setTag(v);
        ((ViewGroup) v).setBackgroundResource(R.drawable.border_barsel);
        // Only values[2] is used, so the array needs at least three elements.
        activity.loadFilterItems(16, values[2]);
    }
}
