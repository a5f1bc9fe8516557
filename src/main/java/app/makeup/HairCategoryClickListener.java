package app.makeup;

import android.view.View;
import android.view.ViewGroup;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class HairCategoryClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final int[] tools;
    public HairCategoryClickListener(MakeupStudio studio, int[] tools) {
        this.studio = studio;
        this.tools = tools;
    }
    @Override public void onClick(View v) {
        studio.currentCategory = "hair";
        // bottomPanel's tag holds the selected item view. It is reset to the plain item
        // background, then given the selected border. selectJewelryTool runs after that.
        ViewGroup prev = (ViewGroup) studio.bottomPanel.getTag();
        if (prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
        studio.bottomPanel.setTag(v);
        ((ViewGroup) v).setBackgroundResource(R.drawable.border_barsel);
        studio.selectJewelryTool(tools[0]);
    }
}
