/*
 * Provides the crop-and-rotate step of the frame editor. The user picks one of nine ratio options,
 * and each option maps to a CropImageView mode or a custom ratio. The same click handler re-tints
 * the matching icon and label in the accent color after resetSelection clears them all, so only
 * one option looks selected. The rotate buttons turn the image inside the crop view and leave the
 * ratio selection unchanged. Done reads the cropped result from the view, so the crop reflects
 * whatever mode and rotation are current at that moment.
 */
package com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Utilities.EditorData;
import com.dorlabex.tajmahalphotoeditor.app.R;

/**
 * Crops the shared EditorData.editBitmap. Done puts the crop into EditorData.originalBitmap and
 * opens ImageEditingActivity. Close leaves both untouched.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the image, the crop frame and the rotation state; every button in this screen acts on
     * this view instead of on EditorData directly.
     */
    private CropImageView cropView;


    /**
     * Buttons, icons and labels are declared in the same option order, and each option's button,
     * icon and label belong together in onClick.
     */
    private LinearLayout freeButton, originalButton, square1x1Button, ratio3x4Button, ratio4x3Button, ratio4x6Button, ratio6x4Button, ratio9x16Button, ratio16x9Button;
    private ImageView freeIcon, originalIcon, square1x1Icon, ratio3x4Icon, ratio4x3Icon, ratio4x6Icon, ratio6x4Icon, ratio9x16Icon, ratio16x9Icon;
    private TextView freeLabel, originalLabel, square1x1Label, ratio3x4Label, ratio4x3Label, ratio4x6Label, ratio6x4Label, ratio9x16Label, ratio16x9Label;


    /**
     * Clears the accent tint from all nine icons and turns all nine labels white; every ratio case
     * calls it before highlighting its own pair, which keeps the highlight on a single option.
     */
    private void resetSelection() {
        freeIcon.setColorFilter(null);
        originalIcon.setColorFilter(null);
        square1x1Icon.setColorFilter(null);
        ratio3x4Icon.setColorFilter(null);
        ratio4x3Icon.setColorFilter(null);
        ratio4x6Icon.setColorFilter(null);
        ratio6x4Icon.setColorFilter(null);
        ratio9x16Icon.setColorFilter(null);
        ratio16x9Icon.setColorFilter(null);

        freeLabel.setTextColor(getResources().getColor(R.color.white));
        originalLabel.setTextColor(getResources().getColor(R.color.white));
        square1x1Label.setTextColor(getResources().getColor(R.color.white));
        ratio3x4Label.setTextColor(getResources().getColor(R.color.white));
        ratio4x3Label.setTextColor(getResources().getColor(R.color.white));
        ratio4x6Label.setTextColor(getResources().getColor(R.color.white));
        ratio6x4Label.setTextColor(getResources().getColor(R.color.white));
        ratio9x16Label.setTextColor(getResources().getColor(R.color.white));
        ratio16x9Label.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Only delegates to the default behavior, which finishes this screen with no result; the close
     * button routes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_crop_image);


        cropView = (CropImageView) findViewById(R.id.cropImageView);
        // Shows EditorData.editBitmap, so that bitmap must already be set when this screen starts.
        cropView.setImageBitmap(EditorData.editBitmap);
        // Starts in FREE mode, matching the Free option highlighted a few lines below.
        cropView.setCropMode(CropImageView.CropMode.FREE);

        freeButton = (LinearLayout) findViewById(R.id.lll_free);
        freeButton.setOnClickListener(this);

        originalButton = (LinearLayout) findViewById(R.id.lll_Original);
        originalButton.setOnClickListener(this);

        square1x1Button = (LinearLayout) findViewById(R.id.lll_1_1);
        square1x1Button.setOnClickListener(this);

        ratio3x4Button = (LinearLayout) findViewById(R.id.lll_3_4);
        ratio3x4Button.setOnClickListener(this);

        ratio4x3Button = (LinearLayout) findViewById(R.id.lll_4_3);
        ratio4x3Button.setOnClickListener(this);

        ratio4x6Button = (LinearLayout) findViewById(R.id.lll_4_6);
        ratio4x6Button.setOnClickListener(this);

        ratio6x4Button = (LinearLayout) findViewById(R.id.lll_6_4);
        ratio6x4Button.setOnClickListener(this);

        ratio9x16Button = (LinearLayout) findViewById(R.id.lll_9_16);
        ratio9x16Button.setOnClickListener(this);

        ratio16x9Button = (LinearLayout) findViewById(R.id.lll_16_9);
        ratio16x9Button.setOnClickListener(this);

        freeIcon = (ImageView) findViewById(R.id.ll_free);
        originalIcon = (ImageView) findViewById(R.id.ll_Original);
        square1x1Icon = (ImageView) findViewById(R.id.ll_1_1);
        ratio3x4Icon = (ImageView) findViewById(R.id.ll_3_4);
        ratio4x3Icon = (ImageView) findViewById(R.id.ll_4_3);
        ratio4x6Icon = (ImageView) findViewById(R.id.ll_4_6);
        ratio6x4Icon = (ImageView) findViewById(R.id.ll_6_4);
        ratio9x16Icon = (ImageView) findViewById(R.id.ll_9_16);
        ratio16x9Icon = (ImageView) findViewById(R.id.ll_16_9);

        freeLabel = (TextView) findViewById(R.id.tv_free);
        originalLabel = (TextView) findViewById(R.id.tv_Original);
        square1x1Label = (TextView) findViewById(R.id.tv_1_1);
        ratio3x4Label = (TextView) findViewById(R.id.tv_3_4);
        ratio4x3Label = (TextView) findViewById(R.id.tv_4_3);
        ratio4x6Label = (TextView) findViewById(R.id.tv_4_6);
        ratio6x4Label = (TextView) findViewById(R.id.tv_6_4);
        ratio9x16Label = (TextView) findViewById(R.id.tv_9_16);
        ratio16x9Label = (TextView) findViewById(R.id.tv_16_9);

        resetSelection();
        freeIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
        freeLabel.setTextColor(getResources().getColor(R.color.colorAccent));

        findViewById(R.id.buttonclose).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ratio cases change only the crop frame and the highlight; nothing reaches EditorData
        // until Done.
        switch (v.getId()) {
            case R.id.buttonclose:
                // Leaves without touching EditorData.originalBitmap.
                onBackPressed();

                break;
            case R.id.buttonDone:
                try {

                    // If getCroppedBitmap throws, originalBitmap keeps its old value and the screen
                    // stays open.
                    Bitmap finalBitmap = cropView.getCroppedBitmap();
                    // The crop goes into originalBitmap while editBitmap keeps the uncropped
                    // image.
                    EditorData.originalBitmap = finalBitmap;
                    Intent intent = new Intent(CropImageActivity.this, ImageEditingActivity.class);
                    startActivity(intent);
                    // Finishing after starting the editor removes this screen from the back stack,
                    // so going back from the editor does not return here.
                    finish();

                } catch (Exception e) {

                }
                break;

            case R.id.lll_free:
                resetSelection();
                freeIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                freeLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.lll_Original:
                resetSelection();
                originalIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                originalLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                // The Original option uses FIT_IMAGE mode instead of a fixed ratio.
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.lll_1_1:
                resetSelection();
                square1x1Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                square1x1Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.lll_3_4:
                resetSelection();
                ratio3x4Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio3x4Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.lll_4_3:
                resetSelection();
                ratio4x3Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio4x3Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.lll_4_6:
                resetSelection();
                ratio4x6Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio4x6Label.setTextColor(getResources().getColor(R.color.colorAccent));
                // These two options pass width and height to setCustomRatio instead of a named
                // mode; for example, 4 and 6 give a frame taller than wide in a 2:3 proportion,
                // and 6 and 4 give its 3:2 landscape counterpart.
                cropView.setCustomRatio(4, 6);
                break;
            case R.id.lll_6_4:
                resetSelection();
                ratio6x4Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio6x4Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCustomRatio(6, 4);
                break;
            case R.id.lll_9_16:
                resetSelection();
                ratio9x16Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio9x16Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.lll_16_9:
                resetSelection();
                ratio16x9Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio16x9Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttonRotateLeft:
                // Rotates 90 degrees counter-clockwise, and the right button 90 degrees clockwise;
                // neither calls resetSelection, so the highlighted ratio stays as it was.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
        }
    }
}
