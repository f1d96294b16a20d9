package com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.NativeAd;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Activities.SelectionActivity;
import com.dorlabex.tajmahalphotoeditor.app.R;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.Receiver.NetworkChangeReceiver;

/**
 * Second splash screen: a native ad (loaded by NetworkChangeReceiver while online) and the start
 * button to the home screen. Back opens the exit screen; when that closes the app with RESULT_OK,
 * this screen passes RESULT_OK on to the first splash and closes too.
 */
public class SecondSplashActivity extends AppCompatActivity {

    /**
     * Public so NetworkChangeReceiver can load the ad into native_ad_container.
     */
    public NativeAd nativeAd;

    private NetworkChangeReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_splash);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondSplashActivity.this, SelectionActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), 1021);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1021 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mReceiver = new NetworkChangeReceiver(this);
        this.registerReceiver((mReceiver), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }
}
