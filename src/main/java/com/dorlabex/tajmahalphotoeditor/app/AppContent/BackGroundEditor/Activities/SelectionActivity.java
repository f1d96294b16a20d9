/*
 * Shows a start screen with three buttons that open the editor, the frame list and the
 * saved-creations screen, and runs ads around them. An AdMob interstitial is requested in
 * onCreate, requested again each time one is closed, and shown after each button launch if it is
 * loaded. A Facebook interstitial is shown as soon as it loads, under a "Loading Ads.." dialog
 * that is dismissed on load, 2 s after an error, or 5 s after creation, whichever comes first. A
 * Facebook native ad is inflated into the native_ad_container layout when it loads.
 */
package com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Activities.FrameListActivity;
import com.dorlabex.tajmahalphotoeditor.app.R;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.MyCreationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectionActivity extends AppCompatActivity {


    /**
     * Bound in onCreate to btn1, btn2 and btn3; each launches one screen and then tries the AdMob
     * interstitial.
     */
    private Button firstButton, secondButton, thirdButton;

    // for AdMob
    private InterstitialAd interstitialAd;

    // for Facebook
    ProgressDialog progressDialog;
    /**
     * Kept in a field so its own listener can check isAdLoaded and call show on it.
     */
    com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Kept in a field because the load listener reads the ad's texts from it and registers its
     * views for clicks.
     */
    NativeAd fbNativeAd;


    /**
     * The null check lets this run before onCreate has built the AdMob object; it is called once
     * at startup and again from onAdClosed.
     */
    public final void loadInterstitial() {

        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Does nothing unless an ad has finished loading, so a button tap never waits on or fails
     * because of an ad.
     */
    public final void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);


        // The unit id and listener are set before the first loadInterstitial call, so that first
        // request already has both.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public final void onAdOpened() {
                super.onAdOpened();
            }

            // A shown interstitial is used up; requesting a new one here keeps one ready for the
            // next button tap.
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                loadInterstitial();
            }

            @Override
            public final void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public final void onAdImpression() {
                super.onAdImpression();
            }
        });
        // Request the first AdMob interstitial so one can be loaded by the time a button is
        // tapped.
        loadInterstitial();


        // The dialog covers the screen while the Facebook interstitial loads; the 5000 ms runnable
        // below caps the wait if neither load nor error arrives.
        progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000L);

        // Instantiate the Facebook interstitial ad.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        // On success the interstitial is shown at once over this screen, with the dialog closed
        // first.
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public final void onAdLoaded(Ad ad) {
                // Show the interstitial once it is loaded
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();
                    fbInterstitialAd.show();
                }
            }

            // On failure nothing is shown; the dialog stays up another 2000 ms and is then
            // dismissed.
            public final void onError(Ad ad, AdError adError) {
                // Ad error: close the progress dialog after a short delay
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 2000L);
            }
        });

        // Loading starts only after the listener is set, so both callbacks reach it.
        fbInterstitialAd.loadAd();

        // Find the Native Ad Container
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // Instantiate the native ad
        fbNativeAd = new NativeAd(this, getString(R.string.fb_native));

        // Set a listener for native ad events.
        fbNativeAd.setAdListener(new NativeAdListener() {
            // Runs on the main thread when the native ad arrives; the container starts hidden
            // until this makes it visible.
            public final void onAdLoaded(Ad ad) {
                // Native ad is ready to be rendered
                adContainer.setVisibility(View.VISIBLE);


                // Inflate Native Ad into Container
                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(SelectionActivity.this);
                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_fb_second_splash, adContainer, false);
                // Clearing the container first leaves a single ad view in it even if a load
                // callback arrives more than once.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(adView);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = (TextView) adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                nativeAdBody.setText(fbNativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

                // Add the ad choices view
                AdChoicesView adOptionsView = new AdChoicesView(SelectionActivity.this, fbNativeAd);
                // The AdChoices icon goes into the inflated ad view's own slot, not into
                // adContainer.
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                adChoicesContainer.addView(adOptionsView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the native ad view for interaction.
                fbNativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        Arrays.asList(new View[]{nativeAdTitle, nativeAdCallToAction}));
            }

            public final void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }
        });

        // Request an ad
        fbNativeAd.loadAd();

        firstButton = (Button) findViewById(R.id.btn1);
        secondButton = (Button) findViewById(R.id.btn2);
        thirdButton = (Button) findViewById(R.id.btn3);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The interstitial is tried after the launch, so navigation goes ahead whether or
                // not an ad is ready.
                Intent intent = new Intent(SelectionActivity.this, EditingActivity.class);
                startActivity(intent);
                showInterstitial();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same order as the first button: open the frame list, then show an ad if one is
                // loaded.
                Intent intent = new Intent(SelectionActivity.this, FrameListActivity.class);
                startActivity(intent);
                showInterstitial();
            }
        });
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same order again for the saved-creations screen.
                Intent intent = new Intent(SelectionActivity.this, MyCreationActivity.class);
                startActivity(intent);
                showInterstitial();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loading dialog closes with this screen, so its window does not outlive it; the
        // delayed dismiss above then finds it closed.
        progressDialog.dismiss();
        super.onDestroy();
    }

}
