// Stand-in for the ad library's interstitial ad. It never has an ad: a() answers false, so callers
// take their no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad for the request: the stand-in loads nothing. */
    public void a(c_2 request) {
    }

    /** Sets the listener: the stand-in never calls it. */
    public void a(a_2 listener) {
    }

    /** Is an ad loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
