/*
 * Reacts to the studio's full-screen ad. Closing it opens the share screen, failing to show it
 * drops the stored ad, and showing it starts loading the next ad so one is ready for the next
 * time.
 */
package app.makeup;

import android.content.Intent;

import beautymakeup.selfiecamera.beautycam.beautyplus.activity.ShareActivity;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAdCallback extends FullScreenContentCallback {
    public final MakeupStudio.AdHolder holder;

    public InterstitialAdCallback(MakeupStudio.AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Intent intent = new Intent(holder.studio.getApplicationContext(), ShareActivity.class);
        holder.studio.startActivity(intent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        holder.studio.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        holder.studio.loadInterstitialAd();
    }
}
