package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.adapter.ItemAdapter;

public class LabelSelectClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public final String[] labels;
    public final int[] values;
    public LabelSelectClickListener(MakeupStudio studio, String[] labels, int[] values) {
        this.studio = studio;
        this.labels = labels;
        this.values = values;
    }
    /**
     * Always uses the sixth entry, so labels and values each need at least six elements. The
     * effects list is rebuilt with the covers, as the other decor tabs rebuild it with theirs.
     */
    @Override public void onClick(View v) {
        studio.editTitleText.setText(labels[5]);
        studio.showCategory(5, values[5]);
        studio.listOptions.clear();
        studio.itemNames.clear();
        for (String name : studio.listAssetFiles("deco_cover")) {
            MakeupStudio.MakeupOption item = studio.new MakeupOption();
            item.index = studio.itemNames.size() + 1;
            item.imagePath = "deco_cover/" + name;
            studio.itemNames.add(item.imagePath);
            studio.listOptions.add(item);
        }
        studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
            @Override public void onItemClick(int position) {
                studio.editorView.onItemSelected(studio.listOptions.get(position));
            }
        }, "eyeline"));
    }
}
