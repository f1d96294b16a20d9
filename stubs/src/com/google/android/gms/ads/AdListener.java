/*
 * Stand-in for the ad SDK's AdListener: the named form of b_2.
 */
package com.google.android.gms.ads;

public class AdListener extends b_2 {
}
