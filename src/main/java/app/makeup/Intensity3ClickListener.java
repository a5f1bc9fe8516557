package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class Intensity3ClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public Intensity3ClickListener(MakeupStudio studio) { this.studio = studio; }
    @Override public void onClick(View v) {
        // Shows category 10 at tab 3. The other cosplay buttons differ only here.
        studio.showCategory(10, 3);
    }
}
