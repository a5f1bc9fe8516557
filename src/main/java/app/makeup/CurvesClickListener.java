/*
 * Click handler holding the studio; any click, from any view, opens the studio's category 16 with
 * second argument 3.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class CurvesClickListener implements View.OnClickListener {
    public final MakeupStudio studio;

    public CurvesClickListener(MakeupStudio studio) {
        this.studio = studio;
    }

    @Override
    public void onClick(View v) {
        // Calls showCategory(16, 3) whichever view was clicked.
        studio.showCategory(16, 3);
    }
}
