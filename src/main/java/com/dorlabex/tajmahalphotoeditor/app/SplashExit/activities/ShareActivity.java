package com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dorlabex.tajmahalphotoeditor.app.R;

import helpers.AppHelper;

import java.io.File;

/**
 * Shows a saved image and shares it. The image is the "path" extra when MyCreationActivity opens
 * one, else the one the last save wrote.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        String extraPath = getIntent().getStringExtra("path");
        // The "path" extra wins, and without it the path falls back to AppHelper.lastSavedPath. It
        // is final so the share listener uses the same file.
        final String path = extraPath != null ? extraPath : AppHelper.lastSavedPath;
        ((ImageView) findViewById(R.id.ivShareImage)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The stream URI is built from the same path as the displayed image, so the file
                // shared is the file shown.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
