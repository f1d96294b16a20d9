/*
 * Stand-in for the ad SDK's AdListener (no ad network here). The InterstitialAd stand-in calls
 * onAdLoaded when an ad has loaded and onAdClosed when a shown ad is closed; the other callbacks
 * never come.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
