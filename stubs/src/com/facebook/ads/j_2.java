/*
 * Stand-in for the social network ad SDK's interstitial listener: a() when the ad has loaded,
 * a(b_2) on an error.
 */
package com.facebook.ads;

public interface j_2 {

    void a();

    void a(b_2 error);
}
