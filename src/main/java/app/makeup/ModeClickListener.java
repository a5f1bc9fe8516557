/*
 * Click handler that asks the studio to show category 4, passing -1 as the second argument.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class ModeClickListener implements View.OnClickListener
{
    public final MakeupStudio studio;

    public ModeClickListener(MakeupStudio makeupstudio) {
        studio = makeupstudio;
    }

    @Override
    public void onClick(View view)
    {
        studio.showCategory(4, -1);
    }
}
