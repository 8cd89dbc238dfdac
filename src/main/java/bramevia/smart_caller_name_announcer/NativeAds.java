package bramevia.smart_caller_name_announcer;

import com.google.android.gms.ads.formats.g;
import com.google.android.gms.ads.formats.h;

/**
 * Plain holder for one app-install ad and one content ad, plus a loaded flag for each. The setters
 * are independent, so a stored ad and its flag can disagree; check the flag rather than null-ness.
 */
public class NativeAds {
    g nativeAppInstallAd;
    h nativeContentAd;
    boolean isNativeAppInstallAdLoaded;
    boolean isNativeContentAdLoaded;
   
    public g getNativeAppInstallAd() {
        return nativeAppInstallAd;
    }

    public h getNativeContentAd() {
        return nativeContentAd;
    }

    public boolean isNativeAppInstallAdLoaded() {
        return isNativeAppInstallAdLoaded;
    }

    public boolean isNativeContentAdLoaded() {
        return isNativeContentAdLoaded;
    }

    public void setNativeAppInstallAd(g nativeAppInstallAd) {
        this.nativeAppInstallAd = nativeAppInstallAd;
    }

    public void setNativeAppInstallAdLoaded(boolean nativeAppInstallAdLoaded) {
        this.isNativeAppInstallAdLoaded = nativeAppInstallAdLoaded;
    }

    public void setNativeContentAd(h nativeContentAd) {
        this.nativeContentAd = nativeContentAd;
    }

    public void setNativeContentAdLoaded(boolean nativeContentAdLoaded) {
        this.isNativeContentAdLoaded = nativeContentAdLoaded;
    }
}
