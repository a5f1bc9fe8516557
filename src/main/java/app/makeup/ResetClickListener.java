/*
 * Click handler that always makes the studio show category 10 with argument 4, whatever view was
 * clicked.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class ResetClickListener implements View.OnClickListener
{
    public final MakeupStudio studio;

    public ResetClickListener(MakeupStudio studio) {
        super();
        this.studio = studio;
    }

    @Override
    public void onClick(View v) {
        this.studio.showCategory(10, 4);
    }
}
