/*
 * Closes the given dialog on any tap; the studio passed to the constructor is not kept.
 */
package app.makeup;

import android.app.Dialog;
import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(MakeupStudio studio, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
