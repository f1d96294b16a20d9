/*
 * Runs the first splash screen: a four-column grid of promoted apps, a one-time SplashDataTask, a
 * storage permission request on API 23 and up, and an interstitial ad. App lists are loaded by
 * appListLoader and delivered to onAppsLoaded, with loads started by NetworkChangeReceiver while
 * the screen is resumed. Splash results are displayed, and exit results are only kept in AppHelper
 * for ExitActivity. Tapping start opens SecondSplashActivity with request 1020, and a RESULT_OK
 * from it finishes this screen as well.
 */
package com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorlabex.tajmahalphotoeditor.app.R;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.Receiver.NetworkChangeReceiver;

import tasks.SplashDataTask;
import helpers.AppHelper;
import adapters.SplashAppAdapter;
import models.AppItem;
import loaders.AppListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstSplashActivity extends AppCompatActivity implements View.OnClickListener, AppListParser.AppListCallback {

    private int initState = 0;

    public AppListParser appListLoader;

    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * The gm preference is empty on first launch, "0" until the splash data task has been started
     * online, then "1".
     */
    String gmFlag;

    private RecyclerView appList;
    private SplashAppAdapter adapter;

    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);

        appListLoader = new AppListParser();
        String appName = FirstSplashActivity.this.getResources().getString(R.string.app_name);

        prefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        gmFlag = prefs.getString("gm", "");
        // First launch writes "0" so the task below can run; commit writes synchronously, so the
        // re-read sees the new value.
        if (initState == 0 && gmFlag.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmFlag = prefs.getString("gm", "");
        }

        // The task runs only when online and gm is "0", and gm then becomes "1", so it starts at
        // most once unless preferences are cleared; offline the flag stays "0" and is retried on a
        // later launch.
        if(AppHelper.isOnline(this)) {
            try {
                if(gmFlag.equals("0")) {
                    SplashDataTask asyncTask = new SplashDataTask(getApplicationContext());
                    asyncTask.execute(appName);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch(Exception e) {

            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissionsList = new ArrayList<>();
                List<String> permissionsNeeded = new ArrayList<>();

                // Each ungranted permission is added to permissionsList, and only that list
                // decides whether the request is made.
                if (!collectMissingPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                    permissionsNeeded.add("Read Storage");
                if (!collectMissingPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissionsNeeded.add("Write Storage");

                // Request code 111 is matched in onRequestPermissionsResult.
                if (permissionsList.size() > 0) {
                    requestPermissions(
                            permissionsList.toArray(new String[permissionsList.size()]),
                            111);
                }
            }
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(FirstSplashActivity.this.getResources().getString(R.string.admob_inter));
        // Loads a fresh interstitial after one is dismissed, so a later tap on start can show
        // another.
        interstitialAd.setAdListener(new AdListener() {
            // reload the interstitial once the current one is done
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                FirstSplashActivity.this.loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        appList = (RecyclerView) findViewById(R.id.rvApplist);
        appList.setHasFixedSize(true);
        TextView tv = (TextView) findViewById(R.id.txt_acc_name);
        Typeface tf = AppHelper.loadFont(this);
        tv.setTypeface(tf);

        // Four columns for the splash grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        appList.setLayoutManager(gridLayoutManager);

    }

    /**
     * Returns false only when the permission is missing and no rationale should be shown, such as
     * before the first ask; it returns true when the permission is granted or a rationale applies.
     * Any missing permission is added to permissionsList either way.
     */
    private boolean collectMissingPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Back is swallowed; this screen closes only through the finish calls in onActivityResult or
     * after a denied permission.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Fills AppHelper.backgrounds with one drawable per app, cycling five backgrounds through the
     * static bgIndex, which is not reset between calls. E.g. bgIndex 3 with four apps adds bg_4,
     * bg_5, bg_1, bg_2 and leaves bgIndex at 2.
     */
    public final void showApps(ArrayList<AppItem> apps) {
        appList.setVisibility(View.VISIBLE);
        AppHelper.backgrounds.clear();

        for (int i=0;i<apps.size();i++) {
            if (AppHelper.bgIndex == 0) {
                AppHelper.backgrounds.add(R.mipmap.applist1_bg_1);
                AppHelper.bgIndex = 1;
            }
            else if (AppHelper.bgIndex == 1) {
                AppHelper.backgrounds.add(R.mipmap.applist1_bg_2);
                AppHelper.bgIndex = 2;
            }
            else if (AppHelper.bgIndex == 2) {
                AppHelper.backgrounds.add(R.mipmap.applist1_bg_3);
                AppHelper.bgIndex = 3;
            }
            else if (AppHelper.bgIndex == 3) {
                AppHelper.backgrounds.add(R.mipmap.applist1_bg_4);
                AppHelper.bgIndex = 4;
            }
            else if (AppHelper.bgIndex == 4) {
                AppHelper.backgrounds.add(R.mipmap.applist1_bg_5);
                AppHelper.bgIndex = 0;
            }
        }

        adapter = new SplashAppAdapter(this, apps);
        appList.setAdapter(adapter);

    }

    @Override
    public final void onAppsLoaded(ArrayList<AppItem> apps, boolean isExit) {
        if (isExit) {
            if (apps == null || apps.size() <= 0) {
                AppHelper.exitApps = new ArrayList<>();
            } else {
                AppHelper.exitApps = apps;
            }
        } else {
            if (apps == null || apps.size() <= 0) {
                AppHelper.splashApps = new ArrayList<>();
                showApps(AppHelper.splashApps);
            } else {
                AppHelper.splashApps = apps;
                showApps(AppHelper.splashApps);
            }
        }

    }

    public final void fetchSplashLinks() {
        // isExit=false routes the response to the splash branch of onAppsLoaded.
        appListLoader.load(this, "/app_link/safari_world_splash/", false);
    }

    public final void loadInterstitialAd(){
        // The null check covers calls made before onCreate has created the ad.
        if(interstitialAd!=null){
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from SecondSplashActivity (request 1020), or from request 1023, finishes
        // this screen as well.
        if (requestCode == 1020 && resultCode == RESULT_OK)
            finish();
        else if (requestCode == 1023 && resultCode == RESULT_OK)
            finish();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_get_start) {
            // The next screen is started first. The interstitial is shown only when
            // interstitialAd.isLoaded() returns true.
            startActivityForResult(new Intent(FirstSplashActivity.this, SecondSplashActivity.class), 1020);
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }

    }

    private NetworkChangeReceiver mReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver is bound to this activity on each resume; the sticky
        // CONNECTIVITY_ACTION typically triggers onReceive right after registration.
        mReceiver = new NetworkChangeReceiver(this);
        this.registerReceiver((mReceiver), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(mReceiver);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Both storage permissions default to granted and the actual results overwrite them, so
        // one not in the request counts as granted; any denial shows a toast and finishes, e.g.
        // read granted and write denied.
        if (requestCode == 111) {

            Map<String, Integer> perms = new HashMap<String, Integer>();

            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            // Fill with results
            for (int j = 0; j < permissions.length; j++)
                perms.put(permissions[j], grantResults[j]);

            // Check for storage permissions
            if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toast.makeText(getApplicationContext(), "My App cannot run without Storage, Contacts, Microphone & Phone Permissions." +
                            "\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();

                    finish();
                }
            }
        } else {

            // Other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
