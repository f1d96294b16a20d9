/*
 * Reacts to connectivity broadcasts for whichever screen registered it, choosing a branch by the
 * runtime type of hostContext. Each activity creates it with itself in onResume and unregisters it
 * in onPause. The no-arg constructor leaves hostContext null, which matches no branch, so
 * onReceive does nothing. When online it starts network loads through the host's AppListParser or
 * native ad. When offline it rebuilds the app list from JSON stored by AppHelper.getStoredJson,
 * and may write acLink, privacyLink and exitApps into AppHelper's static fields, which the
 * activities read.
 */
package com.dorlabex.tajmahalphotoeditor.app.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.dorlabex.tajmahalphotoeditor.app.R;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.ExitActivity;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.FirstSplashActivity;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.SecondSplashActivity;

import helpers.AppHelper;
import loaders.AppListParser;
import models.AppItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    /**
     * The activity that registered this receiver; its runtime class selects the branch in
     * onReceive, and a null value matches none of them.
     */
    Context hostContext;

    public NetworkChangeReceiver(Context context) {
        this.hostContext = context;
    }

    /**
     * Leaves hostContext null, so any broadcast delivered to this instance falls through every
     * instanceof check.
     */
    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // First splash: online, it requests the splash list, prefetches the exit list if none is
        // cached, and shows any splash apps already in memory; offline, it parses splash_json from
        // storage.
        if (hostContext instanceof FirstSplashActivity) {
            FirstSplashActivity that = (FirstSplashActivity) hostContext;

            if (AppHelper.isOnline(that)) {

                // The load result arrives later through onAppsLoaded, so splashApps checked below
                // may still hold the earlier value; when it is empty a second fetch is issued.
                that.fetchSplashLinks();

                // Loaded with isExit=true, so FirstSplashActivity.onAppsLoaded only stores the
                // result in AppHelper.exitApps, and ExitActivity can show it at once later.
                if (AppHelper.exitApps.size() <= 0) {
                    that.appListLoader.load(that, "/app_link/safari_world_exit/", true);
                }

                if (AppHelper.splashApps.size() > 0) {
                    that.showApps(AppHelper.splashApps);
                } else {
                    that.fetchSplashLinks();
                }

            } else {

                // Offline fallback using a previously stored response; a missing or empty value
                // skips the whole block and leaves the grid as it is.
                String splashJson = AppHelper.getStoredJson(that, "splash_json");
                JSONArray mApps;

                if (!TextUtils.isEmpty(splashJson)) {

                    try {

                        JSONObject jsonObject = new JSONObject(splashJson);

                        // getBoolean throws JSONException when status is absent or not a boolean,
                        // which goes to the catch and shows nothing.
                        if (jsonObject.getBoolean("status")) {

                            // optString yields an empty string for a missing key, so the empty
                            // check is what keeps an earlier acLink from being replaced with a
                            // blank one.
                            if (jsonObject.optString("ac_link") == null || TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                                //nothing
                            } else {
                                AppHelper.acLink = jsonObject.optString("ac_link");
                            }

                            if (jsonObject.optString("privacy_link") == null || TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                                //nothing
                            } else {
                                AppHelper.privacyLink = jsonObject.optString("privacy_link");
                            }

                            // getJSONArray throws when data is missing; an empty array leaves the
                            // grid untouched here, unlike the exit branch, which still calls
                            // showApps.
                            mApps = jsonObject.getJSONArray("data");

                            if (mApps.length() != 0) {
                                // Apps parsed offline are shown but not written to
                                // AppHelper.splashApps.
                                ArrayList<AppItem> apps = AppListParser.parse(mApps);
                                that.showApps(apps);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }

        else if (hostContext instanceof SecondSplashActivity) {
            // Second splash: offline does nothing; online replaces the host's nativeAd field with
            // a new instance and loads it.
            SecondSplashActivity that = (SecondSplashActivity) hostContext;

            if (AppHelper.isOnline(that)) {
                // Looked up once and captured by the listener; it is used only after the ad has
                // loaded.
                LinearLayout adContainer = (LinearLayout) that.findViewById(R.id.native_ad_container);
                that.nativeAd = new NativeAd(that, that.getString(R.string.fb_native));
                that.nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The container becomes visible only on a successful load; onError leaves
                        // it unchanged.
                        adContainer.setVisibility(View.VISIBLE);
                        // Inflated with attachToRoot false and added by hand after the container
                        // is cleared, so a later load replaces the ad instead of stacking a second
                        // one.
                        LinearLayout adView = (LinearLayout) LayoutInflater.from(that)
                                .inflate(R.layout.ad_unit_fb_second_splash, adContainer, false);

                        if (adContainer != null) {
                            adContainer.removeAllViews();
                        }

                        adContainer.addView(adView);

                        AdIconView adIconView = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.sponsored_label);
                        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                        // Setting the Text
                        nativeAdTitle.setText(that.nativeAd.getAdvertiserName());
                        nativeAdSocialContext.setText(that.nativeAd.getAdSocialContext());
                        nativeAdBody.setText(that.nativeAd.getAdBodyText());
                        nativeAdCallToAction.setVisibility(that.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(that.nativeAd.getAdCallToAction());
                        sponsoredLabel.setText(that.nativeAd.getSponsoredTranslation());

                        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                        // The AdChoices view is built from the loaded ad and goes into its own
                        // container inside the ad layout.
                        AdChoicesView adOptionsView = new AdChoicesView(that, that.nativeAd);
                        adChoicesContainer.addView(adOptionsView);


                        // Create a list of clickable views
                        List<View> clickableViews = new ArrayList<>();
                        // Only the title and the call-to-action button are clickable; the media
                        // and icon views are passed to registerViewForInteraction as separate
                        // arguments.
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);


                        that.nativeAd.registerViewForInteraction(
                                adView,
                                nativeAdMedia,
                                adIconView,
                                clickableViews);

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Failures are only logged; a later connectivity broadcast creates and
                        // loads a fresh ad.
                        Log.i("hr","onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage() );
                    }

                });
                that.nativeAd.loadAd();
            }

        }

        else if (hostContext instanceof ExitActivity) {
            // Exit screen: online, it shows any cached exit apps at once and then refreshes from
            // the network; offline, it falls back to exit_json.
            ExitActivity that = (ExitActivity) hostContext;

            if (AppHelper.isOnline(that)) {
                if (AppHelper.exitApps.size() > 0) {
                    that.showApps(AppHelper.exitApps);
                }
                // Runs even after the cache was shown, so onAppsLoaded replaces the grid again
                // when the response arrives.
                that.appListLoader.load(that, "/app_link/safari_world_exit/", true);
            } else {
                String exitJson = AppHelper.getStoredJson(that, "exit_json");
                JSONArray mApps;

                if (!TextUtils.isEmpty(exitJson)) {

                    try {

                        JSONObject jsonObject = new JSONObject(exitJson);

                        if (jsonObject.getBoolean("status")) {

                            if (jsonObject.optString("ac_link") == null || TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                                //nothing
                            } else {
                                AppHelper.acLink = jsonObject.optString("ac_link");
                            }

                            if (jsonObject.optString("privacy_link") == null || TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                                //nothing
                            } else {
                                AppHelper.privacyLink = jsonObject.optString("privacy_link");
                            }

                            mApps = jsonObject.getJSONArray("data");

                            if (mApps.length() != 0) {
                                // Unlike the splash branch, the parsed list is stored in
                                // AppHelper.exitApps for later visits.
                                AppHelper.exitApps = AppListParser.parse(mApps);
                                that.showApps(AppHelper.exitApps);
                            } else {
                                // An empty data array still goes through showApps, which then
                                // slides in the exit panel.
                                AppHelper.exitApps = new ArrayList<>();
                                that.showApps(AppHelper.exitApps);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // No stored JSON at all: skip the grid and slide the exit panel straight in.
                    that.exitDialogLayout.setVisibility(View.VISIBLE);
                    that.exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_left_slide));
                }
            }
        }
    }
}
