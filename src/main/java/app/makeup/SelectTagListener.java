/*
 * Marks the tapped view as the bottom panel's selection and resets the previous selection's
 * background. It then selects the tool from tools[2] in the editor, shows the bottom panel and
 * right bar, and sets the side seek bar from the point that selectTool returns.
 */
package app.makeup;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class SelectTagListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final int[] tools;


    public SelectTagListener(final MakeupStudio makeupStudio, int[] tools) {
        this.studio = makeupStudio;
        this.tools = tools;

    }


    @Override
    public void onClick(View view) {
        // The bottom panel tag is shared with SelectItemListener, so a tap here also clears a
        // highlight set there.
        ViewGroup selected = (ViewGroup) studio.bottomPanel.getTag();
        if (selected != null) {
            selected.setBackgroundResource(R.drawable.btn_item_state);
        }
        studio.bottomPanel.setTag(view);
        ((ViewGroup) view).setBackgroundResource(R.drawable.border_barsel);
        // tools needs at least three entries. The x of the returned point becomes the new
        // progress value.
        Point point = studio.editorView.selectTool(tools[2]);
        studio.bottomPanel.setVisibility(View.VISIBLE);
        studio.rightBar.setVisibility(View.VISIBLE);
        studio.sideSeekBar.setNewProgress(point.x);


    }
}
