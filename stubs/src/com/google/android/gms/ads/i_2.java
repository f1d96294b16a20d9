/*
 * Stand-in for the ad SDK's interstitial ad (no ad network here). A load delivers one
 * placeholder ad, through the listener on the main looper; showing it displays nothing and
 * reports the ad closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i_2 {

    /** The loaded ad: a() tells whether one is ready, c() shows it. */
    public final Ad a = new Ad();

    private b_2 listener = new b_2();

    public i_2(Context context) {
    }

    public final void a(String adUnitId) {
    }

    public final void a(b_2 listener) {
        this.listener = listener;
    }

    public final void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                a.loaded = true;
                listener.e();
            }
        });
    }

    public class Ad {

        boolean loaded;

        public boolean a() {
            return loaded;
        }

        public void c() {
            if (loaded) {
                loaded = false;
                listener.c();
            }
        }
    }
}
