/*
 * Shows a leave-the-app screen with a three-column grid of promoted apps and a panel of yes, more
 * apps and no buttons. The list comes from AppHelper.exitApps, from the network via appListLoader
 * and onAppsLoaded, or, offline, from cached JSON. NetworkChangeReceiver starts these loads while
 * the activity sits between onResume and onPause. Yes opens a full-screen thanks dialog with a
 * native ad requested in onCreate, and its done text sets RESULT_OK and finishes. showApps slides
 * the exit panel in whenever the list is empty.
 */
package com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.dorlabex.tajmahalphotoeditor.app.R;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.Receiver.NetworkChangeReceiver;

import helpers.AppHelper;
import adapters.ExitAppAdapter;
import models.AppItem;
import loaders.AppListParser;

import java.util.ArrayList;
import java.util.List;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListParser.AppListCallback {

    private ImageView yesButton, moreAppsButton, noButton;
    /**
     * Public so NetworkChangeReceiver can reveal it when no stored list exists.
     */
    public FrameLayout exitDialogLayout;

    private RecyclerView appList;
    private ExitAppAdapter adapter;

    Dialog exitDialog;
    NativeAd nativeAd;
    /**
     * Public so the receiver can start a load; results return to this activity through
     * onAppsLoaded.
     */
    public AppListParser appListLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        appListLoader = new AppListParser();
        appList = (RecyclerView) findViewById(R.id.rvApplist);
        appList.setHasFixedSize(true);

        // Three columns for the exit grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        appList.setLayoutManager(gridLayoutManager);

        exitDialogLayout = (FrameLayout) findViewById(R.id.exit_dialog);
        exitDialogLayout.setSelected(true);

        yesButton = (ImageView) findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);

        moreAppsButton = (ImageView) findViewById(R.id.txtMoreApps);
        moreAppsButton.setOnClickListener(this);

        noButton = (ImageView) findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);


        // The translucent full-screen theme plus setLayout to the display size below make the
        // thanks dialog cover the screen; the 1.0 factors keep the size unchanged, e.g. 1080 by
        // 1920 stays 1080 by 1920.
        exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double y = metrics.heightPixels;
        double x = metrics.widthPixels;


        // Cancelable is true, but the key listener below consumes back and outside touches are
        // ignored, so tapping done is the way out.
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setLayout((int) (1.0 * x), (int) (1.0 * y));
        exitDialog.getWindow().getAttributes().windowAnimations = R.style
                .DialogAnimation;
        exitDialog.setContentView(R.layout.layout_thanks);


        // styled hint text for the exit dialog; built but not attached to any view
        SpannableStringBuilder hint = new SpannableStringBuilder();

        SpannableString hintText = new SpannableString("Please press done to close.");
        // Indices 13 to 17, end exclusive, cover the word "done" and color it red.
        hintText.setSpan(new ForegroundColorSpan(Color.RED), 13, 17, 0);
        hint.append(hintText);

        // tvExit belongs to the dialog layout, so it is found through exitDialog rather than the
        // activity.
        TextView tvExit = ((TextView) exitDialog.findViewById(R.id.tvExit));
        tvExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                exitDialog.dismiss();
                // A caller that started this activity for a result receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Requested while the dialog is still hidden, so the ad can already be filled when yes is
        // tapped.
        final LinearLayout adContainer = (LinearLayout) exitDialog.findViewById(R.id.native_ad_container);
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
                LinearLayout adView = (LinearLayout) LayoutInflater.from(ExitActivity.this)
                        .inflate(R.layout.ad_unit_fb_second_splash, adContainer, false);

                if (adContainer != null) {
                    adContainer.removeAllViews();
                }

                // The container is cleared just before, so only one ad view is ever attached.
                adContainer.addView(adView);

                AdIconView adIconView = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = (TextView) adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adOptionsView = new AdChoicesView(ExitActivity.this, nativeAd);
                adChoicesContainer.addView(adOptionsView);


                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);


                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        adIconView,
                        clickableViews);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures are only logged; the dialog still works without an ad.
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

        });
        nativeAd.loadAd();

        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Returning true consumes back while the dialog is showing, so it cannot be
                // dismissed that way.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Back only reveals the exit panel when it is hidden and never finishes the activity;
        // leaving goes through yes and done, or no.
        if (exitDialogLayout.getVisibility() == View.GONE) {
            exitDialogLayout.setVisibility(View.VISIBLE);
            exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_left_slide));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtYes:
                // Finishing is deferred to the done text inside the dialog.
                exitDialog.show();
                break;
            case R.id.txtMoreApps:

                // Opens acLink, which comes from cached or fetched JSON; when it is unset or empty
                // nothing happens.
                if (AppHelper.isOnline(this)) {

                    try {
                        if (AppHelper.acLink != null && !AppHelper.acLink.equals("")) {
                            Uri uri = Uri.parse(AppHelper.acLink);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtNo:
                // Finishes with no result set, so a caller that asked for one gets
                // RESULT_CANCELED.
                finish();
                break;

        }
    }

    private NetworkChangeReceiver mReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver is bound to this activity on each resume; CONNECTIVITY_ACTION is
        // sticky, so onReceive typically runs right after registration and starts the first load.
        mReceiver = new NetworkChangeReceiver(this);
        this.registerReceiver((mReceiver), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver does not touch this screen's
        // views while it is paused.
        unregisterReceiver(mReceiver);
    }

    /**
     * Makes the grid visible and resets AppHelper.cachedItems before a new adapter is built for
     * the given list.
     */
    public final void showApps(final ArrayList<AppItem> apps) {
        appList.setVisibility(View.VISIBLE);

        // An empty list also slides in the exit panel.
        if (apps.size() <= 0) {
            exitDialogLayout.setVisibility(View.VISIBLE);
            exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_left_slide));
        }

        AppHelper.cachedItems.clear();
        adapter = new ExitAppAdapter(this, apps);
        appList.setAdapter(adapter);

    }

    @Override
    public final void onAppsLoaded(ArrayList<AppItem> apps, boolean isExit) {
        if (isExit) {
            if (apps == null) {
                AppHelper.exitApps = new ArrayList<>();
            } else {
                AppHelper.exitApps = apps;
            }
            showApps(AppHelper.exitApps);
        }

    }
}
