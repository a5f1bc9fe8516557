/*
 * Keeps one highlighted item across taps by storing the tapped view in the bottom panel's tag.
 * HighlightClickListener works the same way but uses tools[0].
 */
package app.makeup;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Selects the tool at tools[1] and shows the bottom panel and the right bar with that tool's
 * progress.
 */
public class AltHighlightClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final int[] tools;

    public AltHighlightClickListener(MakeupStudio studio, int[] tools) {
        this.studio = studio;
        this.tools = tools;
    }

    @Override
    public void onClick(View v) {
        // The tag is null before the first tap, so there is nothing to restore. Both the stored
        // view and the tapped view must be ViewGroups for these casts.
        ViewGroup prev = (ViewGroup) studio.bottomPanel.getTag();
        if (prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
        studio.bottomPanel.setTag(v);
        ((ViewGroup) v).setBackgroundResource(R.drawable.border_barsel);
        
        // selectTool returns a Point whose x becomes the slider progress, so tools needs at least
        // two entries.
        Point p = studio.editorView.selectTool(tools[1]);
        studio.bottomPanel.setVisibility(View.VISIBLE);
        studio.rightBar.setVisibility(View.VISIBLE);
        studio.sideSeekBar.setNewProgress(p.x);
    }
}
