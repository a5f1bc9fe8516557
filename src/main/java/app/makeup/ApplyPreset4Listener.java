package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Shows category 15 for the fifth beauty tool (Blemish). labels and indices must each hold at least
 * five entries, because element 4 is read.
 */
public class ApplyPreset4Listener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] indices;

    public ApplyPreset4Listener(MakeupStudio makeupStudio, String[] labels, int[] indices) {
        this.studio = makeupStudio;
        this.labels = labels;
        this.indices = indices;
    }

    @Override public void onClick(View view) {
        this.studio.updateSelection(1, 7);
        this.studio.editTitleText.setText(labels[4]);
        this.studio.showCategory(15, indices[4]);
    }
}
