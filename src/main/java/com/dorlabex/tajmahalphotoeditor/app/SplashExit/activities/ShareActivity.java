package com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dorlabex.tajmahalphotoeditor.app.R;

import helpers.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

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
        final String path = extraPath != null ? extraPath : AppHelper.lastSavedPath;
        ((ImageView) findViewById(R.id.ivShareImage)).setImageBitmap(decode(path, null));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }

    /**
     * The image file decoded, or null. decodeFile is not used: under Robolectric on JDK 17 its
     * stream close fails on a closed module; a stream closed by the caller works everywhere.
     */
    static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
