package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Selects the second beauty tool (Whiten), so labels and values need at least two entries.
 */
public class SecondPresetClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] values;

    public SecondPresetClickListener(MakeupStudio studio, String[] labels, int[] values) {
        this.studio = studio;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        studio.editTitleText.setText(labels[1]);
        studio.showCategory(15, values[1]);
    }
}
