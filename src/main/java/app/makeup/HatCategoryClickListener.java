package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

public class HatCategoryClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public HatCategoryClickListener(MakeupStudio studio) { this.studio = studio; }
    @Override public void onClick(View v) {
        studio.endEditing(true);
        studio.showCategory(5, 6);
        studio.updateSelection(4, 4);
        // Both lists are cleared first so reopening the hat category does not append the names a
        // second time.
        studio.listOptions.clear();
        studio.itemNames.clear();
        studio.assetNames = studio.listAssetFiles("hat");
        // addPath returns the index of the next asset name
        for (int i = 0; i < studio.assetNames.length; )
            i = AssetUtil.addPath(AssetUtil.pathBuilder("hat/"), studio.assetNames[i], studio.itemNames, i, 1);

        // Each name becomes an option at its position in listOptions, so an adapter position maps
        // straight back to it; the index counts from 1, as in the item box (0 is nothing placed).
        for (int i = 0; i < studio.itemNames.size(); i++) {
            String name = studio.itemNames.get(i);
            MakeupStudio.MakeupOption item = studio.new MakeupOption();
            item.index = i + 1;
            item.imagePath = name;
            studio.listOptions.add(item);
        }
        studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
            @Override public void onItemClick(int pos) {
                try {
                    // An out-of-range position or any failure while applying is swallowed, so the
                    // click just does nothing.
                    MakeupStudio.MakeupOption item = studio.listOptions.get(pos);
                    studio.editorView.onItemSelected(item);
                } catch (Exception ex) {}
            }
        }, "eyeline"));
    }
}
