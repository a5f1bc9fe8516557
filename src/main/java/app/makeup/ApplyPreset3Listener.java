package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Shows category 15 for the fourth beauty tool (Slim). labels and indices must each hold at least
 * four entries, because element 3 is read.
 */
public class ApplyPreset3Listener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] indices;

    public ApplyPreset3Listener(MakeupStudio makeupStudio, String[] labels, int[] indices) {
        this.studio = makeupStudio;
        this.labels = labels;
        this.indices = indices;
    }

    @Override 
    public void onClick(View view) {
        this.studio.updateSelection(1, 6);
        this.studio.editTitleText.setText(labels[3]);
        this.studio.showCategory(15, indices[3]);
    }
}
