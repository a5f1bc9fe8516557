/*
 * Forwards a tapped list position to the editor as the MakeupOption at the same index in
 * studio.listOptions; the mouth tab uses it for its list.
 */
package app.makeup;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.adapter.ItemAdapter;

public class ColorSelectListener implements ItemAdapter.ItemClickListener {
    public final MakeupStudio studio;
    public ColorSelectListener(MakeupStudio studio) {
        this.studio = studio;
    }
    @Override
    public void onItemClick(final int index) {
        this.studio.editorView.onItemSelected(this.studio.listOptions.get(index));
    }
}
