// Stand-in for the ad SDK's AdListener: InterstitialAd calls it when its ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
