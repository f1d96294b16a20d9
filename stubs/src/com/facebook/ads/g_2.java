/*
 * Stand-in for the social network ad SDK's interstitial ad (no ad network here). a() loads one
 * placeholder ad and reports it to listener b on the main looper; field a tells whether it is
 * loaded; b() shows it, which displays nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g_2 {

    public boolean a;
    public j_2 b;

    public g_2(Context context, String placementId) {
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                a = true;
                if (b != null) {
                    b.a();
                }
            }
        });
    }

    public void b() {
        a = false;
    }
}
