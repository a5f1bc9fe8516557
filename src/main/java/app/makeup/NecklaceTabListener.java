/*
 * Opens the necklace list: ends the current edit, switches category, gathers the asset paths under
 * "neckless" into itemNames, builds a matching MakeupOption for each path, and installs a list
 * adapter whose clicks pass the option at that position to the editor view.
 */
package app.makeup;

import android.view.View;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;
import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class NecklaceTabListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final int[] values;

    public NecklaceTabListener(MakeupStudio studio, int[] values) {
        this.studio = studio;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        int[] i = {0};
        studio.endEditing(true);
        studio.showCategory(5, values[1]);
        studio.updateSelection(4, 1);
        // Both lists are cleared before the rebuild, so repeated clicks do not pile up duplicate
        // entries.
        studio.listOptions.clear();
        studio.itemNames.clear();
        // addPath must return a larger index each time, or the loop below never ends.
        studio.assetNames = studio.listAssetFiles("neckless");
        // The helper returns the next index to read
        for (i[0] = 0; i[0] < studio.assetNames.length; ) {
            i[0] = AssetUtil.addPath(AssetUtil.pathBuilder("neckless/"), studio.assetNames[i[0]], studio.itemNames, i[0], 1);
        }
        // listOptions follows itemNames order, so the click position picks the matching option.
        for (int j = 0; j < studio.itemNames.size(); j++) {
            String name = studio.itemNames.get(j);

            MakeupStudio.MakeupOption item = studio.new MakeupOption();
            // index is one-based while the list position is zero-based, so position 0 carries
            // index 1.
            item.index = j + 1;
            item.imagePath = name;
            studio.listOptions.add(item);
        }
        studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    studio.currentCategory.equals("hair");
                    // Any exception raised by the selection is caught and dropped without logging.
                    studio.editorView.onItemSelected(studio.listOptions.get(position));
                } catch (Exception ae) {
                }
            }
        }, "eyeline"));
    }
}
