/*
 * Handles a tap that closes the current edit in the studio and then saves the studio's image.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class StudioEnableClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public StudioEnableClickListener(MakeupStudio studio) { this.studio = studio; }
    @Override public void onClick(View v) {
        // unsavedEdits is set and editing ended before saveImage(2) runs.
        studio.unsavedEdits = true;
        studio.endEditing(true);
        studio.saveImage(2);
    }
}
