package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class LevelSelectClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] values;
    public LevelSelectClickListener(MakeupStudio studio, String[] labels, int[] values) {
        this.studio = studio;
        this.labels = labels;
        this.values = values;
    }
    @Override public void onClick(View v) {
        // Uses the second label and value, so both arrays need at least two entries. The previous
        // item is reset and the tapped one takes its tag, but gets no highlight.
        studio.updateSelection(3, 1);
        ViewGroup prev = (ViewGroup) studio.bottomPanel.getTag();
        if (prev != null)
            prev.setBackgroundResource(R.drawable.btn_item_state);
        studio.bottomPanel.setTag(v);
        studio.editTitleText.setText(labels[1]);
        studio.loadHairStyles(values[1]);
    }
}
