/*
 * Stand-in for the social network ad SDK's native ad (no ad network here). b() loads one
 * placeholder ad, marked as a stand-in, and reports it to the listener on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class m_2 {

    /** The loaded ad's texts. */
    public final Ad a = new Ad();

    private o_2 listener;

    public m_2(Context context, String placementId) {
    }

    public void a(o_2 listener) {
        this.listener = listener;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** Registers the ad's views for clicks; the stand-in has nothing to open. */
    public void a(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }

    public static class Ad {

        public String g() {
            return "Stand-in ad";
        }

        public String h() {
            return "Placeholder: this build has no ad network.";
        }

        public String i() {
            return "Learn more";
        }

        public String j() {
            return "Stand-in";
        }

        public String k() {
            return "Sponsored (stand-in)";
        }

        public boolean d() {
            return true;
        }
    }
}
