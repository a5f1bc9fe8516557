/*
 * Click handler that closes the given dialog and then asks the studio to load its source image
 * again, keeping the user on the same screen.
 */
package app.makeup;

import android.app.Dialog;
import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class DismissRefreshListener implements View.OnClickListener
{
    public final MakeupStudio studio;
    public final Dialog dialog;

    public DismissRefreshListener(MakeupStudio makeupstudio, Dialog dialog)
    {
        studio = makeupstudio;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        studio.loadSourceImage();
    }
}
