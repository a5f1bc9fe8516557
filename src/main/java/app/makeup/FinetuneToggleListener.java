/*
 * Toggles fine-tune mode on each click: the button's tag holds "ON" or "OFF", and each click flips
 * the tag, swaps between the pressed and unpressed backgrounds, and enables or disables the editor
 * tool to match.
 */
package app.makeup;

import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class FinetuneToggleListener implements View.OnClickListener {
    public final MakeupStudio studio;

    public FinetuneToggleListener(MakeupStudio studio) {
        this.studio = studio;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) studio.fineTuneButton.getTag();
        // A null tag counts as OFF, so the first click turns the tool on.
        if (tag == null || tag.equals("OFF")) {
            studio.fineTuneButton.setBackgroundResource(R.drawable.finetune_presed);
            studio.fineTuneButton.setTag("ON");
            studio.editorView.setToolEnabled(true);
        } else {
            studio.fineTuneButton.setBackgroundResource(R.drawable.finetune_unpresed);
            studio.fineTuneButton.setTag("OFF");
            studio.editorView.setToolEnabled(false);
        }
    }
}
