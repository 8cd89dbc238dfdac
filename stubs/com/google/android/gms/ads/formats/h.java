// Stand-in for the ad library's native content ad. None is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class h {

    public interface a {
        void onContentAdLoaded(h ad);
    }
}
