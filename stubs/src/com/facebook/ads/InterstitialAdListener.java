/*
 * Stand-in for the social network ad SDK's InterstitialAdListener: onAdLoaded when the ad has
 * loaded, onError on an error.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
