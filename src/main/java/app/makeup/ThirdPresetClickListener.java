package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Selects the third beauty tool (Face shape), so labels and values need at least three entries.
 */
public class ThirdPresetClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] values;

    public ThirdPresetClickListener(MakeupStudio studio, String[] labels, int[] values) {
        this.studio = studio;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        studio.editTitleText.setText(labels[2]);
        studio.showCategory(15, values[2]);
    }
}
