package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class LabelSelectClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] values;
    public LabelSelectClickListener(MakeupStudio studio, String[] labels, int[] values) {
        this.studio = studio;
        this.labels = labels;
        this.values = values;
    }
    /**
     * Always uses the sixth entry, so labels and values each need at least six elements.
     */
    @Override public void onClick(View v) {
        studio.editTitleText.setText(labels[5]);
        studio.showCategory(5, values[5]);
    }
}
