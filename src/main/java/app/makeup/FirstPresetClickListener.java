/*
 * Opens category 15 for the first entry. The title shows labels[0] and showCategory gets
 * values[0], so both arrays need at least one entry.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Selects the first beauty tool (Smooth): hides every panel, then shows category 15 with the first
 * label and value.
 */
public class FirstPresetClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] values;

    public FirstPresetClickListener(MakeupStudio studio, String[] labels, int[] values) {
        this.studio = studio;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        // These panels are hidden before updateSelection and showCategory run, so those calls
        // start with them gone.
        studio.colorListPanel.setVisibility(View.GONE);
        studio.colorTab.setVisibility(View.GONE);
        studio.textureTab.setVisibility(View.GONE);
        studio.effectsList.setVisibility(View.GONE);
        studio.smoothPanel.setVisibility(View.GONE);
        studio.updateSelection(1, 0);
        studio.editTitleText.setText(labels[0]);
        studio.showCategory(15, values[0]);
    }
}
