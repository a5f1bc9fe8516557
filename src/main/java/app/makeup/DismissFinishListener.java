/*
 * Click handler that closes the given dialog and then finishes the studio activity, so one tap
 * both dismisses it and leaves the screen.
 */
package app.makeup;

import android.app.Dialog;
import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class DismissFinishListener implements View.OnClickListener
{
    public final MakeupStudio studio;
    public final Dialog dialog;

    public DismissFinishListener(MakeupStudio makeupstudio, Dialog dialog) {
        studio = makeupstudio;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        studio.finish();
    }
}
