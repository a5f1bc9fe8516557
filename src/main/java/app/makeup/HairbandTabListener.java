package app.makeup;

import android.view.View;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;
import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

/**
 * Fills the effects list with the hairband assets; labels[0] and values[0] are the hairband
 * entries.
 */
public class HairbandTabListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] values;

    public HairbandTabListener(MakeupStudio studio, String[] labels, int[] values) {
        this.studio = studio;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        int[] i = {0};
        studio.updateSelection(4, i[0]);
        studio.editTitleText.setText(labels[0]);
        studio.endEditing(true);
        studio.showCategory(5, values[0]);
        studio.listOptions.clear();
        studio.itemNames.clear();
        // addPath must return a larger index each time, or the loop below never ends.
        studio.assetNames = studio.listAssetFiles("hairband");
        // The helper returns the next index to read
        for (i[0] = 0; i[0] < studio.assetNames.length; ) {
            i[0] = AssetUtil.addPath(AssetUtil.pathBuilder("hairband/"), studio.assetNames[i[0]], studio.itemNames, i[0], 1);
        }
        studio.listTag = "eyeline";
        // listOptions is rebuilt in itemNames order so the adapter position indexes both lists.
        for (int j = 0; j < studio.itemNames.size(); j++) {
            String name = studio.itemNames.get(j);

            MakeupStudio.MakeupOption item = studio.new MakeupOption();
            item.index = j + 1;
            item.imagePath = name;
            studio.listOptions.add(item);
        }
        studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    if (studio.currentCategory.equals("look")) {
                        // In the "look" category the position picks a sticker group instead of an
                        // listOptions entry.
                        studio.editorView.applyLook(position, EditorState.stickerGroups.get(position), position , MakeupStudio.isPremium);
                    } else {
                        studio.editorView.onItemSelected(studio.listOptions.get(position));
                    }
                } catch (Exception ae) {
                    ae.printStackTrace();
                }
            }
        }, studio.listTag));
    }
}
