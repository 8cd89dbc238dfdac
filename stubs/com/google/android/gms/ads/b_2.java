// Stand-in for the ad library's native ad loader and its builder. No ad ever loads, so the
// listeners given to the builder are never called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.g;
import com.google.android.gms.ads.formats.h;

public class b_2 {

    /** Loads native ads for the request: the stand-in loads nothing. */
    public void a(c_2 request) {
    }

    public static class a {

        public a(Context context, String adUnitId) {
        }

        public a a(g.a listener) {
            return this;
        }

        public a a(h.a listener) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
