/*
 * Stand-in for the ad SDK's interstitial listener (no ad network here). The stand-in calls
 * e() when an ad has loaded and c() when a shown ad is closed; the other callbacks never come.
 */
package com.google.android.gms.ads;

public class b_2 {

    public void a() {
    }

    public void b() {
    }

    /** The ad was closed. */
    public void c() {
    }

    public void d() {
    }

    /** An ad has loaded. */
    public void e() {
    }

    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
