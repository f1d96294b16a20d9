/*
 * Lists the .png and .jpg files in the external storage folder named by app_name as a grid of
 * thumbnails, newest first. A tapped thumbnail opens in ShareActivity by its path. The file list
 * is built once in onCreate and then read by the inline adapter and the click listener.
 */
package com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorlabex.tajmahalphotoeditor.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The images both editors saved in <external storage>/<app_name>/, newest first. A tap opens one
 * in ShareActivity.
 */
public class MyCreationActivity extends AppCompatActivity {

    private final List<File> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        // listFiles returns null when the folder is missing or unreadable, which leaves the grid
        // empty.
        if (files != null) {
            for (File file : files) {
                // The suffix check is case-sensitive, so a name ending in ".PNG" is left out.
                if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg")) {
                    images.add(file);
                }
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort newest first, so times 200 and 100 put the 200
                // file first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        GridView grid = (GridView) findViewById(R.id.gvCreations);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumb = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(MyCreationActivity.this).inflate(R.layout.item_thumb, parent, false));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Each thumbnail is decoded at a quarter of each side, a sixteenth of the pixels,
                // so a 4000x3000 image becomes 1000x750. This decoding runs on every getView call.
                options.inSampleSize = 4;
                thumb.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath(), options));
                return thumb;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same sorted list the adapter shows, so the tapped
                // thumbnail's file is the one passed on.
                startActivity(new Intent(MyCreationActivity.this, ShareActivity.class)
                        .putExtra("path", images.get(position).getPath()));
            }
        });
    }
}
