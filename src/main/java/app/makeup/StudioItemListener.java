package app.makeup;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.adapter.ItemAdapter;

/** Forwards item selections in the MakeupStudio item list to the editor view. */
public class StudioItemListener implements ItemAdapter.ItemClickListener {
    public final MakeupStudio studio;

    public StudioItemListener(MakeupStudio studio) {
        this.studio = studio;
    }

    @Override
    public void onItemClick(int index) {
        // index must be valid for studio.listOptions. The editor view receives the selected entry, not
        // the index.
        studio.editorView.onItemSelected(studio.listOptions.get(index));
    }
}
