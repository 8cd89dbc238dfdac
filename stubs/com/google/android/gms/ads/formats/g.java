// Stand-in for the ad library's native app-install ad. None is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class g {

    public interface a {
        void onAppInstallAdLoaded(g ad);
    }
}
