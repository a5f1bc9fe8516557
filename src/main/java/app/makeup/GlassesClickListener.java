package app.makeup;

import android.view.View;

import app.adapter.ItemAdapter;
import app.common.AssetUtil;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class GlassesClickListener implements View.OnClickListener
{
    public final MakeupStudio studio;
    public final int[] values;

    public GlassesClickListener(MakeupStudio studio, int[] values)
    {
        this.studio = studio;
        this.values = values;
    }

    /**
     * Rebuilds the item list from the "glasses" assets and installs a new adapter.
     */
    public void onClick(View v)
    {
        studio.endEditing(true);
        studio.showCategory(5, values[2]);
        studio.updateSelection(4, 2);

        // Both lists are cleared first, so repeated clicks do not add duplicates.
        studio.listOptions.clear();
        studio.itemNames.clear();

        studio.assetNames = studio.listAssetFiles("glasses");

        // the helper returns the index to continue from
        for (int i = 0; i < studio.assetNames.length; )
        {
            // The loop ends only when the returned index reaches assetNames.length. A return not
            // greater than i repeats forever.
            i = AssetUtil.addPath(AssetUtil.pathBuilder("glasses/"), studio.assetNames[i], studio.itemNames, i, 1);
        }

        for (int i = 0; i < studio.itemNames.size(); i++)
        {
            String path = studio.itemNames.get(i);
            MakeupStudio.MakeupOption item = studio.new MakeupOption();
            // listOptions is in itemNames order, so an adapter position picks its entry; the index
            // counts from 1, as in the item box (0 is nothing placed).
            item.index = i + 1;
            item.imagePath = path;

            studio.listOptions.add(item);
        }


        studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                try
                {
                    // Any exception from selection, such as a position outside listOptions, is
                    // swallowed.
                    studio.editorView.onItemSelected(studio.listOptions.get(position));
                }
                catch (Exception e)
                {
                }
            }
        }, "eyeline"));
    }
}
