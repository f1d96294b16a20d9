/*
 * Shows a two-column animated grid of ten frames and records the tapped frame in the shared static
 * EditorData fields. It then opens the system gallery, stores the decoded photo in
 * EditorData.editBitmap, starts the crop screen with the frame's id and closes itself.
 * onFrameSelected must run before the gallery result arrives, because onActivityResult reads the
 * index stored there.
 */
package com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Utilities.EditorData;
import com.dorlabex.tajmahalphotoeditor.app.R;

import adapters.FrameAdapter;
import helpers.AppHelper;
import models.FrameItem;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;

/**
 * Displays the frame selection grid, forwards the selected frame + photo to {@link CropImageActivity}.
 */
public class FrameListActivity extends AppCompatActivity
        implements FrameAdapter.OnFrameClickListener {

    private ImageView iv_back;
    private TextView titleFrameList;
    private RecyclerView rv_frames;
    /**
     * Built once in onCreate; a position in this list is the grid position that onFrameSelected
     * receives.
     */
    private ArrayList<FrameItem> frames;
    private FrameAdapter frameAdapter;
    private Uri selectedImageUri;

    // OnFrameClickListener callback
    @Override
    public final void onFrameSelected(int position) {
        // Stored in static shared state so onActivityResult can find the same frame once the
        // gallery returns.
        EditorData.selectedIndex = position;
        EditorData.frameId = frames.get(position).frameId;
        // Launch gallery to pick a photo
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the gallery pick above; a cancelled pick is not RESULT_OK, so
        // nothing happens and the grid stays open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            selectedImageUri = data.getData();
            try {
                // If decoding fails, the grid stays open for another choice.
                EditorData.editBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent cropIntent = new Intent(this, CropImageActivity.class);
            // Reads the id again through the stored index; for the same position this equals
            // EditorData.frameId set on click.
            cropIntent.putExtra("frameId", frames.get(EditorData.selectedIndex).frameId);
            startActivity(cropIntent);
            // Finishing removes the grid from the back stack, so going back from the crop screen
            // does not return here.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_list);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameListActivity.this.onBackPressed();
            }
        });

        titleFrameList = (TextView) findViewById(R.id.titleFrameList);
        titleFrameList.setTypeface(AppHelper.loadFont(this));

        // Populate frame list
        frames = new ArrayList<>();
        // Insertion order fixes grid positions: frm_1 is position 0 and frm_10 is position 9.
        frames.add(new FrameItem(R.drawable.frm_1, R.drawable.frm_1));
        frames.add(new FrameItem(R.drawable.frm_2, R.drawable.frm_2));
        frames.add(new FrameItem(R.drawable.frm_3, R.drawable.frm_3));
        frames.add(new FrameItem(R.drawable.frm_4, R.drawable.frm_4));
        frames.add(new FrameItem(R.drawable.frm_5, R.drawable.frm_5));
        frames.add(new FrameItem(R.drawable.frm_6, R.drawable.frm_6));
        frames.add(new FrameItem(R.drawable.frm_7, R.drawable.frm_7));
        frames.add(new FrameItem(R.drawable.frm_8, R.drawable.frm_8));
        frames.add(new FrameItem(R.drawable.frm_9, R.drawable.frm_9));
        frames.add(new FrameItem(R.drawable.frm_10, R.drawable.frm_10));

        rv_frames = (RecyclerView) findViewById(R.id.rv_frames);
        rv_frames.setHasFixedSize(true);
        // A span count of 2 gives two columns, so positions 0 and 1 share the first row.
        rv_frames.setLayoutManager(new GridLayoutManager(this, 2));

        frameAdapter = new FrameAdapter(this, this, frames);
        // The frame adapter is wrapped twice: an inner scale-in with a mild overshoot (tension
        // 0.5) lasting 500 ms, then an outer alpha fade-in.
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(frameAdapter);
        animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
        animationAdapter.setDuration(500);
        // False makes items animate on every bind, including when they scroll back into view, not
        // only on their first appearance.
        animationAdapter.setFirstOnly(false);

        rv_frames.setAdapter(new AlphaInAnimationAdapter(animationAdapter));
    }
}
