package app.makeup;

import android.graphics.Color;
import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import java.util.Objects;

import app.common.AssetUtil;

/**
 * Listener that shows the first editing tab.
 */
public class ResetTabClickListener implements View.OnClickListener {
    public final MakeupStudio msActivity;
    public final String[] tabNames;

    public ResetTabClickListener(MakeupStudio activity, String[] names) {
        msActivity = activity;
        tabNames = names;
    }

    /**
     * Returns to the first tab: shows the colour list and fine-tune button, recolours the bars and
     * switches the editor to mode 1.
     */
    @Override
    public void onClick(View view) {
        msActivity.colorListPanel.setVisibility(View.VISIBLE);
        msActivity.fineTuneButton.setVisibility(View.VISIBLE);
        msActivity.colorTabText.setTextColor(Color.parseColor("#eb2964"));
        msActivity.colorTabText.setTextColor(msActivity.getResources().getColor(R.color.text_disable_color));
        AssetUtil.tintView(msActivity, R.color.white, msActivity.colorTab);
        AssetUtil.tintView(msActivity, R.color.disable_lay_color, msActivity.textureTab);
        Objects.requireNonNull(msActivity);
        msActivity.updateSelection(0, 0);
        // tabNames must hold at least one entry; the first is this tab's title.
        msActivity.editTitleText.setText(tabNames[0]);
        msActivity.editorView.setEtMode(3);
        msActivity.editorView.selectTool(1);
    }

}
