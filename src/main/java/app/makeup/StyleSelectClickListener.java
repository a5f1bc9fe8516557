package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class StyleSelectClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final int[] colors;
    public StyleSelectClickListener(MakeupStudio studio, int[] colors) {
        this.studio = studio;
        this.colors = colors;
    }
    @Override public void onClick(View v) {
        // colors needs at least three entries.
        ViewGroup prev = (ViewGroup) studio.bottomPanel.getTag();
        if (prev != null)
            prev.setBackgroundResource(R.drawable.btn_item_state);
        studio.bottomPanel.setTag(v);
        ((ViewGroup) v).setBackgroundResource(R.drawable.border_barsel);
        int color = colors[2];
        studio.updateColorPanel(color);
    }
}
