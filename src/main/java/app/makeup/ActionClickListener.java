/*
 * Tapping the attached view asks the studio to show category 16 with a second argument of 2; the
 * listener keeps nothing but the studio reference.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class ActionClickListener implements View.OnClickListener {

    public final MakeupStudio studio;

    public ActionClickListener(final MakeupStudio studio) {
        this.studio = studio;
    }

    @Override
    public void onClick(final View view) {
        // Category 16 is the same one whose items SkinFilterTabListener loads.
        this.studio.showCategory(16, 2);
    }
}
