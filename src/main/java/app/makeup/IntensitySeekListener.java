package app.makeup;

import android.view.View;
import android.widget.SeekBar;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/** Routes intensity SeekBar changes to the editor: live-preview while dragging, commit on release. */
public class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MakeupStudio studio;

    public IntensitySeekListener(MakeupStudio studio) {
        this.studio = studio;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled, so progress set in code is ignored. The live preview runs
        // only in hair mode.
        if (fromUser) {
            studio.showValText.setText("" + progress);
            studio.showValText.setVisibility(View.VISIBLE);
            EditorCanvas editorView = studio.editorView;
            if (editorView.isHairMode()) {
                editorView.slimOverlay.setSliderValue(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int intensity = seekBar.getProgress();
        studio.showValText.setVisibility(View.GONE);
        // On release the value is committed for every mode, not just lip mode.
        studio.editorView.setIntensity(0, intensity);
    }
}
