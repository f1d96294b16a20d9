/*
 * Stand-in for the social network ad SDK's NativeAdListener: onAdLoaded when the ad has loaded,
 * onError on an error.
 */
package com.facebook.ads;

public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
