/*
 * Ad listener that takes the main activity but does not keep it, and ignores every ad load
 * failure.
 */
package app.makeup;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdErrorListener extends AdListener {
    public AdErrorListener(AppMain main) {
        super();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
