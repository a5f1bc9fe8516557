/*
 * Click handler that ends the MakeupStudio activity by calling its finish(); it holds only the
 * studio reference.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class FinishClick implements View.OnClickListener {
    public final MakeupStudio studio;
    public FinishClick(MakeupStudio studio) { this.studio = studio; }

    @Override
    public void onClick(View view) {
        studio.finish();
    }
}
