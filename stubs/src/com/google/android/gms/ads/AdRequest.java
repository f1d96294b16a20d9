/*
 * Stand-in for the ad SDK's AdRequest: the named form of d_2.
 */
package com.google.android.gms.ads;

public class AdRequest extends d_2 {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
