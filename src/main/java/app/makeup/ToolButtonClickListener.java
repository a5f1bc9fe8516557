/*
 * Handles a tool button tap: marks the tapped button as the selected one in the bottom panel, sets
 * the editor's mode and title, and loads the tool's strength into the side slider while hiding the
 * colour list and fine-tune controls.
 */
package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Selects a tool button by updating the bottom bar, the title and the editor mode; the slider shows
 * the tool's strength.
 */
public class ToolButtonClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] titles;

    public ToolButtonClickListener(MakeupStudio studio, String[] titles) {
        this.studio = studio;
        this.titles = titles;
    }

    @Override
    public void onClick(View v) {
        studio.updateSelection(0, 1);
        // The bottomPanel tag holds the last tapped button, which must be a ViewGroup or null; its
        // background is reset before v takes its place.
        ViewGroup group = (ViewGroup) studio.bottomPanel.getTag();
        if (group != null) {
            group.setBackgroundResource(R.drawable.btn_item_state);
        }
        studio.bottomPanel.setTag(v);
        studio.editTitleText.setText(titles[1]);
        studio.editorView.setEtMode(3);
        studio.sideSeekBar.setNewProgress(studio.editorView.selectTool(2).x);
        studio.colorListPanel.setVisibility(View.GONE);
        studio.fineTuneButton.setVisibility(View.GONE);
        studio.rightBar.setVisibility(View.VISIBLE);
    }
}
