/*
 * Holds one app-install native ad and one content native ad, each with its own loaded flag. Other
 * code can store an ad once it is fetched and later check the flag before reading the ad back. The
 * flags are set separately from the ads, and nothing here keeps the two in step.
 */
package bramevia.smart_caller_name_announcer;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class NativeAds {
    NativeAppInstallAd nativeAppInstallAd;
    NativeContentAd nativeContentAd;
    /**
     * Both flags start false and change only through their setters, whatever the matching ad field
     * holds.
     */
    boolean isNativeAppInstallAdLoaded;
    boolean isNativeContentAdLoaded;
   
    public NativeAppInstallAd getNativeAppInstallAd() {
        return nativeAppInstallAd;
    }

    public NativeContentAd getNativeContentAd() {
        return nativeContentAd;
    }

    public boolean isNativeAppInstallAdLoaded() {
        return isNativeAppInstallAdLoaded;
    }

    public boolean isNativeContentAdLoaded() {
        return isNativeContentAdLoaded;
    }

    public void setNativeAppInstallAd(NativeAppInstallAd nativeAppInstallAd) {
        this.nativeAppInstallAd = nativeAppInstallAd;
    }

    public void setNativeAppInstallAdLoaded(boolean nativeAppInstallAdLoaded) {
        this.isNativeAppInstallAdLoaded = nativeAppInstallAdLoaded;
    }

    public void setNativeContentAd(NativeContentAd nativeContentAd) {
        this.nativeContentAd = nativeContentAd;
    }

    public void setNativeContentAdLoaded(boolean nativeContentAdLoaded) {
        this.isNativeContentAdLoaded = nativeContentAdLoaded;
    }
}
