/*
 * Click handler that asks the studio to show category 5, passing -1 as the second argument, like
 * ModeClickListener does for 4.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class ModeFiveClickListener implements View.OnClickListener
{
    public final MakeupStudio studio;

    public ModeFiveClickListener(MakeupStudio makeupstudio) {
        studio = makeupstudio;
    }

    @Override
    public void onClick(View view)
    {
        studio.showCategory(5, -1);
    }
}
