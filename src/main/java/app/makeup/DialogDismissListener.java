/*
 * Click handler that closes the dialog it was built with; the studio argument is accepted but not
 * stored.
 */
package app.makeup;

import android.app.Dialog;
import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class DialogDismissListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DialogDismissListener(MakeupStudio studio, Dialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
