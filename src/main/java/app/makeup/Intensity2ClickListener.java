package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class Intensity2ClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public Intensity2ClickListener(MakeupStudio studio) { this.studio = studio; }
    @Override public void onClick(View v) {
        // Shows category 10 at tab 2. The other cosplay buttons differ only here.
        studio.showCategory(10, 2);
    }
}
