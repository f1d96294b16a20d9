/*
 * Stand-in for the ad SDK's InterstitialAd: the named form of i_2.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends i_2 {

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        a(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        a(listener);
    }

    public void loadAd(AdRequest request) {
        a(request);
    }
}
