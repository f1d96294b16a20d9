/*
 * Stand-in for the social network ad SDK's NativeAd (no ad network here). loadAd loads one
 * placeholder ad, marked as a stand-in, and reports it to the listener on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /** Registers the ad's views for clicks; the stand-in has nothing to open. */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        return "Stand-in ad";
    }

    public String getAdBodyText() {
        return "Placeholder: this build has no ad network.";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public String getAdSocialContext() {
        return "Stand-in";
    }

    public String getSponsoredTranslation() {
        return "Sponsored (stand-in)";
    }

    public boolean hasCallToAction() {
        return true;
    }
}
