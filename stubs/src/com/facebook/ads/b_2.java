/*
 * Stand-in for the social network ad SDK's ad error: l is the code, m the message.
 */
package com.facebook.ads;

public class b_2 {

    public final int l;
    public final String m;

    public b_2(int code, String message) {
        this.l = code;
        this.m = message;
    }
}
