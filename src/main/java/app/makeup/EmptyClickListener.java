/*
 * Click handler that ignores every tap; the studio reference is stored but never read.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class EmptyClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public EmptyClickListener(MakeupStudio studio) { this.studio = studio; }
    @Override public void onClick(View v) { }
}
