// Stand-in for the ad library's ad request and its builder. It carries nothing, since no ad loads.
package com.google.android.gms.ads;

public class c_2 {

    public static class a {

        /** Names a test device. */
        public a b(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
