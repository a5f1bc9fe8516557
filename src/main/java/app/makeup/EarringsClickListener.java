package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import java.util.Objects;

import app.common.AssetUtil;
import app.adapter.ItemAdapter;

/**
 * Listener for showing earrings category.
 */
public class EarringsClickListener implements View.OnClickListener{
    public final MakeupStudio msActivity;
    public final String[] tabNames;

    public EarringsClickListener(MakeupStudio activity, String[] names) {
        msActivity = activity;
        tabNames = names;
    }

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(msActivity);
        // tabNames must hold at least four entries; index 3 is this tab's title.
        msActivity.editTitleText.setText(tabNames[3]);
        msActivity.updateSelection(4, 3);
        // Both lists are cleared and refilled together so that listOptions entry i always describes
        // itemNames entry i.
        msActivity.listOptions.clear();
        msActivity.itemNames.clear();
        msActivity.endEditing(true);
        msActivity.showCategory(5, 1);
        msActivity.assetNames = msActivity.listAssetFiles("earrings");
        // addPath adds the asset path and returns the next index
        for (int j = 0; j < msActivity.assetNames.length; ) {
            j = AssetUtil.addPath(AssetUtil.pathBuilder("earrings/"), msActivity.assetNames[j], msActivity.itemNames, j, 1);
        }
        for (int i = 0; i < msActivity.itemNames.size(); i++) {
            String name = msActivity.itemNames.get(i);
            MakeupStudio.MakeupOption option = msActivity.new MakeupOption();
            // listOptions is in list order, so the position passed to onItemClick picks its option; the
            // index counts from 1, as in the item box (0 is nothing placed).
            option.index = i + 1;
            option.imagePath = name;
            msActivity.listOptions.add(option);
        }
        msActivity.effectsList.setAdapter(
                new ItemAdapter(msActivity.getApplicationContext(), msActivity.itemNames, new ItemAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            msActivity.editorView.onItemSelected(msActivity.listOptions.get(position));
                        } catch (Exception e) {
                        }
                    }
                }, "eyeline"));
    }


}
