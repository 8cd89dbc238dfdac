// Stand-in for the ad library's interstitial ad. It never has an ad: isLoaded() answers false, so
// callers take their no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad for the request: the stand-in loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Sets the listener: the stand-in never calls it. */
    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
