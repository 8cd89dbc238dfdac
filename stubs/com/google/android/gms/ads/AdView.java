// Stand-in for the ad library's banner view: a plain View that layouts can hold. No ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the banner for the request: the stand-in loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
