/*
 * Runs a photo-frame editor screen in which the user adjusts a photo, picks a frame overlay,
 * applies effects and places picture or text stickers, then saves the result as a JPEG. The photo,
 * the frame image and the sticker layer are stacked inside one square edit area, and saving draws
 * that whole area into a single bitmap. Bottom tabs switch between the frame list, the adjust
 * sliders, the effect list and the sticker list, and opening one panel hides the others. Input
 * arrives through the static EditorData holder, text stickers come back from AddTextActivity
 * through onActivityResult, and a successful save moves on to ShareActivity and closes this
 * screen.
 */
package com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlabex.tajmahalphotoeditor.app.R;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Utilities.EditorData;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Utilities.HorizontalListView;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.ShareActivity;
import com.zomato.photofilters.imageprocessors.Filter;

import adapters.EffectAdapter;
import adapters.FrameAdapter2;
import adapters.StickerAdapter;
import filters.FilterFactory;
import gestures.PhotoTouchListener;
import helpers.AppHelper;
import models.FrameItem;
import stickers.StickerEditCallback;
import stickers.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The static sticker fields and callback belong to the class rather than to one instance, so they
 * are shared by every instance and outlive a finished activity.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The sticker currently in edit mode; setActiveSticker and the sticker listeners swap it, and
     * the static callback reads it.
     */
    public static StickerView selectedSticker;
    /**
     * Holds the most recent snapshot taken on save; it is assigned just before the JPEG is
     * written.
     */
    public static Bitmap savedBitmap;
    /**
     * Called at the start of every tab tap and on touches of the edit area, so only one sticker at
     * a time shows its edit state.
     */
    public static StickerEditCallback stickerEditCallback;
    static {
        // Runs once, when the class is first initialised, so the native image processor used by
        // the photofilters Filter objects is loaded before any effect is processed.
        System.loadLibrary("NativeImageProcessor");
        // The callback only turns off edit mode and leaves selectedSticker pointing at the same
        // view, so a later selection still has a previous sticker to switch off.
        stickerEditCallback = new StickerEditCallback() {
            @Override
            public void onEditDismissed() {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
            }
        };
    }
    SeekBar contrastSeekBar;
    /**
     * Set by an effect tap and read later by the delayed runnable, so it decides whether the
     * original photo or a filtered copy is shown.
     */
    boolean showOriginal = false;
    private ImageView frameButton;
    private ImageView adjustButton;
    private ImageView stickerButton;
    private ImageView effectButton;
    private ImageView textButton;
    private ImageView backButton;
    private ImageView resetButton;
    private ImageView saveButton;
    private TextView titleText;
    /**
     * The frame chosen before this screen opened; reset puts this frame back, whatever has been
     * picked from the list since.
     */
    int frameResId;
    ImageView frameImageView;
    SeekBar saturationSeekBar;
    /**
     * A fresh mutable copy of the original photo is made for each effect, so effects never stack
     * on top of each other.
     */
    Bitmap filteredBitmap;
    private int screenWidth;
    private int screenHeight;
    private FrameLayout editArea;
    FrameLayout galleryLayout;
    FrameLayout stickerLayer;
    private FrameLayout listPanel;
    private HorizontalListView frameList;
    FrameAdapter2 frameAdapter;
    /**
     * Each entry uses the same drawable for both fields; a tap shows its previewResId in
     * frameImageView.
     */
    ArrayList<FrameItem> frameItems;
    EffectAdapter effectAdapter;
    CardView progressCard;
    private HorizontalListView effectList;
    /**
     * Only the count of these empty items matters: 17 entries line up with effect positions 0 to
     * 16 in the click switch.
     */
    ArrayList<FrameItem> effectItems;
    private LinearLayout adjustPanel;
    SeekBar brightnessSeekBar;
    /**
     * The effect built for the latest tap; the delayed runnable reads this field when it runs, not
     * the value that existed when it was posted.
     */
    Filter filterProcessor;
    int selectedEffectIndex;
    private HorizontalListView stickerList;
    ArrayList<Integer> stickerIds;
    private StickerAdapter stickerAdapter;
    /**
     * Tracks the added stickers in order; onBringToFront moves an entry to the end, so the last
     * entry is the one most recently brought forward.
     */
    ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Replaced with a new ImageView on reset, so the listeners read this field each time rather
     * than keeping a reference of their own.
     */
    ImageView photoView;

    // Scales and offsets the RGB channels, then applies the saturation on top.
    public static ColorMatrixColorFilter createFilter(float contrast, float brightness, float saturation) {
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);
        // Row-major 4x5 matrix: each of R, G and B is multiplied by contrast and then has
        // brightness added, in 0..255 units, while alpha passes through unchanged. For example,
        // contrast 1.2 and brightness 10 turn a red value of 100 into 130; results are clamped to
        // 0..255.
        ColorMatrix contrastBrightnessMatrix = new ColorMatrix(new float[]{contrast, 0.0f, 0.0f, 0.0f, brightness, 0.0f, contrast, 0.0f, 0.0f, brightness, 0.0f, 0.0f, contrast, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // postConcat makes the saturation stage run after the contrast and brightness stage.
        // Saturation 1 leaves the colours as they are, 0 gives grey, and 2 doubles the colour
        // strength.
        contrastBrightnessMatrix.postConcat(saturationMatrix);
        return new ColorMatrixColorFilter(contrastBrightnessMatrix);
    }

    /**
     * Tints all seven toolbar icons white and then tints only the tapped one with the selection
     * colour, so exactly one icon looks active after each call.
     */
    private void highlightSelected(ImageView selected) {
        this.frameButton.setColorFilter(getResources().getColor(R.color.white));
        this.adjustButton.setColorFilter(getResources().getColor(R.color.white));
        this.effectButton.setColorFilter(getResources().getColor(R.color.white));
        this.stickerButton.setColorFilter(getResources().getColor(R.color.white));
        this.textButton.setColorFilter(getResources().getColor(R.color.white));
        this.resetButton.setColorFilter(getResources().getColor(R.color.white));
        this.saveButton.setColorFilter(getResources().getColor(R.color.white));
        selected.setColorFilter(getResources().getColor(R.color.selecter_color));
        // Attaches the slide-up animation to the list panel each time a tab is tapped, including
        // reset and save.
        this.listPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
    }

    /**
     * Switches edit mode from the previous sticker to the new one; the argument must be non-null
     * because setInEdit is called on it.
     */
    static void setActiveSticker(StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Turns the bitmap made on the text screen into a sticker: it applies the chosen opacity,
     * doubles the size, and adds the sticker to the layer in the same way as picture stickers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when the text screen is started from the text button.
        if (resultCode == RESULT_OK && requestCode == 111) {
            final StickerView sticker = new StickerView(this);
            Bitmap bgBitmap = EditorData.textBitmap;
            int opacity = EditorData.textOpacity;
            // Canvas needs a mutable bitmap, so an immutable one is copied first; a bitmap that is
            // already mutable is drawn on in place, so EditorData.textBitmap itself takes the new
            // alpha.
            if (!bgBitmap.isMutable()) {
                bgBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            // Keeps the pixels but applies the alpha taken from the low byte of the chosen value.
            Canvas canvas = new Canvas(bgBitmap);
            int alpha = (opacity & 255) << 24;
            // DST_IN keeps the destination pixels and multiplies their alpha by the source alpha.
            // For example, opacity 128 gives the colour 0x80000000, so every pixel keeps about
            // half of its alpha.
            PorterDuff.Mode mode = PorterDuff.Mode.DST_IN;
            canvas.drawColor(alpha, mode);
            EditorData.currentBitmap = bgBitmap;
            // Doubles both sides without filtering, so a 300x100 text bitmap becomes 600x200 with
            // hard pixel edges; the height is read from the bitmap assigned one line above, which
            // is bgBitmap.
            EditorData.currentBitmap = Bitmap.createScaledBitmap(bgBitmap, bgBitmap.getWidth() * 2, EditorData.currentBitmap.getHeight() * 2, false);
            sticker.setBitmap(EditorData.currentBitmap);
            // The listener keeps stickerViews and stickerLayer in step when the user deletes,
            // selects or brings forward this sticker.
            sticker.setOperationListener(new StickerView.OperationListener() {
                public void onDelete() {
                    ImageEditingActivity.this.stickerViews.remove(sticker);
                    ImageEditingActivity.this.stickerLayer.removeView(sticker);
                }

                public void onSelected(StickerView imageViewSticker) {
                    // Turns off edit mode on the previous sticker before making the tapped one
                    // active, in the same way as setActiveSticker.
                    ImageEditingActivity.selectedSticker.setInEdit(false);
                    ImageEditingActivity.selectedSticker = imageViewSticker;
                    ImageEditingActivity.selectedSticker.setInEdit(true);
                }

                public void onBringToFront(StickerView imageViewSticker) {
                    // Moves the entry to the end of the list unless it is already last. For
                    // example, with [A, B, C], bringing A forward removes index 0 and appends it,
                    // which gives [B, C, A].
                    int position = ImageEditingActivity.this.stickerViews.indexOf(imageViewSticker);
                    if (position != ImageEditingActivity.this.stickerViews.size() - 1) {
                        StickerView removed = (StickerView) ImageEditingActivity.this.stickerViews.remove(position);
                        ImageEditingActivity.this.stickerViews.add(ImageEditingActivity.this.stickerViews.size(), removed);
                    }
                }
            });
            // The params passed to addView replace the 200x200 params set on the next line, so the
            // sticker view fills the whole sticker layer.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
            this.stickerLayer.addView(sticker, layoutParams);
            this.stickerViews.add(sticker);
            // The new sticker starts in edit mode and takes that state from whichever sticker had
            // it before.
            setActiveSticker(sticker);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onClick(View v) {
        // Every panel tab first clears sticker edit mode. Tapping a tab whose panel is showing
        // hides it, tapping it otherwise shows it, and the other panels are always hidden.
        switch (v.getId()) {
            case R.id.adjust:
                stickerEditCallback.onEditDismissed();
                if (this.adjustPanel.getVisibility() == View.VISIBLE) {
                    this.adjustPanel.setVisibility(View.GONE);
                } else {
                    this.adjustPanel.setVisibility(View.VISIBLE);
                }
                this.frameList.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightSelected(this.adjustButton);
                return;
            case R.id.effect:
                stickerEditCallback.onEditDismissed();
                if (this.effectList.getVisibility() == View.VISIBLE) {
                    this.effectList.setVisibility(View.GONE);
                } else {
                    this.effectList.setVisibility(View.VISIBLE);
                }
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightSelected(this.effectButton);
                return;
            case R.id.frame:
                stickerEditCallback.onEditDismissed();
                if (this.frameList.getVisibility() == View.VISIBLE) {
                    this.frameList.setVisibility(View.GONE);
                } else {
                    this.frameList.setVisibility(View.VISIBLE);
                }
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightSelected(this.frameButton);
                return;
            // Back goes straight to the standard back handling, with no confirmation and no save.
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.reset:
                stickerEditCallback.onEditDismissed();
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightSelected(this.resetButton);
                // Reset hides every panel and asks for confirmation; only YES changes anything,
                // and NO just closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Are you sure you want to revert all changes?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilds the photo view from the original bitmap with a new touch
                        // listener, so effects, color filters and any touch state held by the old
                        // view are dropped.
                        ImageEditingActivity.this.galleryLayout.removeAllViews();
                        ImageEditingActivity.this.photoView = new ImageView(ImageEditingActivity.this);
                        ImageEditingActivity.this.photoView.setImageBitmap(EditorData.originalBitmap);
                        ImageEditingActivity.this.photoView.setOnTouchListener(new PhotoTouchListener());
                        ImageEditingActivity.this.galleryLayout.addView(ImageEditingActivity.this.photoView);
                        ImageEditingActivity.this.frameImageView.setImageResource(ImageEditingActivity.this.frameResId);
                        ImageEditingActivity.this.stickerLayer.removeAllViews();
                        ImageEditingActivity.this.stickerViews.clear();
                        // Puts the sliders back to their defaults of brightness offset 0, contrast
                        // 0.75 and saturation 1.0. A slider whose value changes notifies its
                        // listener, which sets a filter on the new photo view.
                        ImageEditingActivity.this.brightnessSeekBar.setProgress(100);
                        ImageEditingActivity.this.contrastSeekBar.setProgress(75);
                        ImageEditingActivity.this.saturationSeekBar.setProgress(256);
                    }
                });
                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
                return;
            case R.id.save:
                // Clears sticker edit mode and hides the panels before the edit area is drawn into
                // the snapshot.
                stickerEditCallback.onEditDismissed();
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);

                // The snapshot is the size of the edit area, which onCreate made screenWidth by
                // screenWidth. Drawing the area captures the photo, the frame and the stickers in
                // their stacking order.
                Bitmap snapshot = Bitmap.createBitmap(this.editArea.getWidth(), this.editArea.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(snapshot);
                this.editArea.draw(canvas);
                savedBitmap = snapshot;
                // Pictures go into a folder named after the app under the external storage root;
                // mkdirs does nothing when the folder already exists.
                File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                // The file name comes from the current time using the pattern yyyyMMdd_HHmmss, so
                // two saves within the same second get the same name.
                String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                File destination = new File(myDir, fname);
                destination.renameTo(destination);
                String toSend = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
                // The saved path is recorded before the write, so it is set even when writing
                // fails.
                AppHelper.lastSavedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
                try (OutputStream out = new FileOutputStream(destination)) {
                    // Quality 100 is the highest JPEG setting; the stream closes automatically
                    // when the try block exits.
                    savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // Asks the media scanner to index the new file so that gallery apps can list
                    // it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(toSend)));
                } catch (Exception e) {
                    // On failure the user sees a toast and stays on this screen with every edit
                    // still in place.
                    e.printStackTrace();
                    Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a successful write reaches this point; this screen opens ShareActivity and
                // then finishes itself.
                Intent intent = new Intent(ImageEditingActivity.this, ShareActivity.class);
                startActivity(intent);
                finish();
                highlightSelected(this.saveButton);
                return;
            case R.id.sticker:
                stickerEditCallback.onEditDismissed();
                if (this.stickerList.getVisibility() == View.VISIBLE) {
                    this.stickerList.setVisibility(View.GONE);
                } else {
                    this.stickerList.setVisibility(View.VISIBLE);
                }
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                highlightSelected(this.stickerButton);
                return;
            // The text tab hides every panel and opens AddTextActivity; its result comes back in
            // onActivityResult.
            case R.id.text:
                stickerEditCallback.onEditDismissed();
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                Intent addTextIntent = new Intent(this, AddTextActivity.class);
                // Request code 111 must match the check in onActivityResult, or the returned text
                // bitmap is ignored.
                startActivityForResult(addTextIntent, 111);
                highlightSelected(this.textButton);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the screen has the full display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_image_editing);
        // The frame chosen on the previous screen is kept so that reset can restore it.
        this.frameResId = EditorData.frameId;

        this.frameButton = (ImageView) findViewById(R.id.frame);
        this.frameButton.setOnClickListener(this);
        this.adjustButton = (ImageView) findViewById(R.id.adjust);
        this.adjustButton.setOnClickListener(this);
        this.effectButton = (ImageView) findViewById(R.id.effect);
        this.effectButton.setOnClickListener(this);
        this.stickerButton = (ImageView) findViewById(R.id.sticker);
        this.stickerButton.setOnClickListener(this);
        this.textButton = (ImageView) findViewById(R.id.text);
        this.textButton.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleText = (TextView) findViewById(R.id.titleImageEditing);
        this.titleText.setTypeface(AppHelper.loadFont(this));
        this.backButton.setOnClickListener(this);
        this.resetButton = (ImageView) findViewById(R.id.reset);
        this.resetButton.setOnClickListener(this);
        this.saveButton = (ImageView) findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.editArea = (FrameLayout) findViewById(R.id.fl_main);
        // The edit area is forced to a square of screenWidth x screenWidth, centred.
        // The saved image size depends on this.
        this.editArea.setLayoutParams(new FrameLayout.LayoutParams(this.screenWidth, this.screenWidth, Gravity.CENTER));
        // Tapping the edit area clears sticker edit mode; returning false leaves the event
        // unconsumed by this listener.
        this.editArea.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ImageEditingActivity.stickerEditCallback.onEditDismissed();
                return false;
            }
        });
        // The photo view is created in code and placed in the gallery layer, which lies beneath
        // the frame image and the sticker layer.
        this.galleryLayout = (FrameLayout) findViewById(R.id.fl_gallery_img);
        this.photoView = new ImageView(this);
        this.photoView.setImageBitmap(EditorData.originalBitmap);
        this.photoView.setOnTouchListener(new PhotoTouchListener());
        this.galleryLayout.addView(this.photoView);
        this.frameImageView = (ImageView) findViewById(R.id.frame_img);
        this.frameImageView.setImageResource(this.frameResId);
        this.stickerLayer = (FrameLayout) findViewById(R.id.fl_sticker);
        this.listPanel = (FrameLayout) findViewById(R.id.fl_list_panel);
        this.frameList = (HorizontalListView) findViewById(R.id.hlv_frame);
        this.frameItems = new ArrayList<>();
        // Ten frames are offered; the order here decides the list positions and therefore the
        // index read from EditorData.selectedIndex.
        this.frameItems.add(new FrameItem(R.drawable.frm_1, R.drawable.frm_1));
        this.frameItems.add(new FrameItem(R.drawable.frm_2, R.drawable.frm_2));
        this.frameItems.add(new FrameItem(R.drawable.frm_3, R.drawable.frm_3));
        this.frameItems.add(new FrameItem(R.drawable.frm_4, R.drawable.frm_4));
        this.frameItems.add(new FrameItem(R.drawable.frm_5, R.drawable.frm_5));
        this.frameItems.add(new FrameItem(R.drawable.frm_6, R.drawable.frm_6));
        this.frameItems.add(new FrameItem(R.drawable.frm_7, R.drawable.frm_7));
        this.frameItems.add(new FrameItem(R.drawable.frm_8, R.drawable.frm_8));
        this.frameItems.add(new FrameItem(R.drawable.frm_9, R.drawable.frm_9));
        this.frameItems.add(new FrameItem(R.drawable.frm_10, R.drawable.frm_10));
        this.frameAdapter = new FrameAdapter2(this, this.frameItems);
        this.frameList.setAdapter(this.frameAdapter);
        // Marks the frame chosen earlier as selected in the list before the user taps anything.
        this.frameAdapter.selectedPosition = EditorData.selectedIndex;
        this.frameAdapter.notifyDataSetChanged();
        // Picking a frame updates the highlighted item and swaps the overlay image; frameResId is
        // left unchanged, so reset still goes back to the first frame.
        this.frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageEditingActivity.this.frameAdapter.selectedPosition = position;
                ImageEditingActivity.this.frameAdapter.notifyDataSetChanged();
                ImageEditingActivity.this.frameImageView.setImageResource(ImageEditingActivity.this.frameItems.get(position).previewResId);
            }
        });
        // The frame list starts open, which matches the frame button being highlighted at the end
        // of onCreate.
        this.frameList.setVisibility(View.VISIBLE);
        this.adjustPanel = (LinearLayout) findViewById(R.id.ll_adjust);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.seek_brightness);
        // setProgress is clamped to the max at the time it is called; the range then becomes 0 to
        // 200, and 100 is the neutral middle.
        this.brightnessSeekBar.setProgress(100);
        this.brightnessSeekBar.setMax(200);
        this.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each slider rebuilds the filter from all three current values. Brightness
                // progress 0 to 200 gives an offset of -100 to +100, so progress 150 adds 50 to
                // every channel.
                ImageEditingActivity.this.photoView.setColorFilter(ImageEditingActivity.createFilter(ImageEditingActivity.this.contrastSeekBar.getProgress() / 100.0f, progress - 100, ImageEditingActivity.this.saturationSeekBar.getProgress() / 256.0f));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.contrastSeekBar = (SeekBar) findViewById(R.id.seek_contrast);
        // Contrast progress 0 to 150 maps to a factor of 0.0 to 1.5, so the starting value of 75
        // gives a factor of 0.75.
        this.contrastSeekBar.setProgress(75);
        this.contrastSeekBar.setMax(150);
        this.contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Contrast takes its value from this callback and the other two values from their
                // sliders; progress 100 gives a factor of 1.0, which leaves the channels unscaled.
                ImageEditingActivity.this.photoView.setColorFilter(ImageEditingActivity.createFilter(progress / 100.0f, ImageEditingActivity.this.brightnessSeekBar.getProgress() - 100, ImageEditingActivity.this.saturationSeekBar.getProgress() / 256.0f));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.saturationSeekBar = (SeekBar) findViewById(R.id.seek_saturation);
        // The max is set before the progress here, so 256 lands in the middle of 0 to 512.
        this.saturationSeekBar.setMax(512);
        this.saturationSeekBar.setProgress(256);
        this.saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saturation progress is divided by 256, so 0 gives grey, 256 leaves the colours
                // as they are and 512 doubles them.
                ImageEditingActivity.this.photoView.setColorFilter(ImageEditingActivity.createFilter(ImageEditingActivity.this.contrastSeekBar.getProgress() / 100.0f, ImageEditingActivity.this.brightnessSeekBar.getProgress() - 100, progress / 256.0f));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.effectList = (HorizontalListView) findViewById(R.id.hlv_effect);
        this.effectItems = new ArrayList<>();
        // Seventeen placeholder items give the effect list its length; the adapter decides what
        // each one shows.
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectItems.add(new FrameItem());
        this.effectAdapter = new EffectAdapter(this, this.effectItems);
        this.progressCard = (CardView) findViewById(R.id.llProgress);
        this.effectList.setAdapter(this.effectAdapter);
        this.effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The progress card stays visible until the delayed runnable below hides it.
                ImageEditingActivity.this.progressCard.setVisibility(View.VISIBLE);
                ImageEditingActivity.this.effectAdapter.selectedPosition = position;
                ImageEditingActivity.this.effectAdapter.notifyDataSetChanged();
                ImageEditingActivity.this.selectedEffectIndex = position;
                ImageEditingActivity.this.showOriginal = false;
                // Position 0 shows the original photo; positions 1 to 16 each build the
                // FilterFactory effect with the matching number.
                switch (position) {
                    case 0:
                        ImageEditingActivity.this.showOriginal = true;
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 1:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter1(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 2:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter2(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 3:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter3(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 4:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter4(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 5:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter5(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 6:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter6(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 7:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter7(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 8:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter8(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 9:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter9(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 10:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter10(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 11:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter11(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 12:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter12(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 13:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter13(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 14:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter14(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 15:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter15(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                    case 16:
                        ImageEditingActivity.this.filterProcessor = FilterFactory.createFilter16(ImageEditingActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditingActivity.this.selectedEffectIndex);
                        break;
                }
                // The effect is applied on the main thread 2000 ms after the tap. If a second
                // effect is tapped within that time, both runnables use the latest filterProcessor
                // and showOriginal.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (ImageEditingActivity.this.showOriginal) {
                            ImageEditingActivity.this.photoView.setImageBitmap(EditorData.originalBitmap);
                        } else {
                            // Filters always start from a mutable ARGB_8888 copy of the original,
                            // so the original stays untouched for reset and for position 0.
                            ImageEditingActivity.this.filteredBitmap = EditorData.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            ImageEditingActivity.this.photoView.setImageBitmap(ImageEditingActivity.this.filterProcessor.processFilter(ImageEditingActivity.this.filteredBitmap));
                        }
                        ImageEditingActivity.this.progressCard.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
        this.stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
        this.stickerIds = new ArrayList<>();
        // Thirty-five sticker drawables; a tap passes the id at that position to BitmapFactory.
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_1));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_2));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_3));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_4));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_5));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_6));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_7));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_8));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_9));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_10));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_11));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_12));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_13));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_14));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_15));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_16));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_17));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_18));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_19));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_20));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_21));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_22));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_23));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_24));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_25));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_26));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_27));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_28));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_29));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_30));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_31));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_32));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_33));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_34));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_35));
        this.stickerAdapter = new StickerAdapter(this, this.stickerIds);
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picture sticker is wired in the same way as a text sticker: a listener that
                // keeps the list and layer in step, a full-layer view, and edit mode moved to it.
                final StickerView sticker = new StickerView(ImageEditingActivity.this);
                // The drawable is decoded at the moment of the tap, so each tap creates a separate
                // sticker bitmap.
                sticker.setBitmap(BitmapFactory.decodeResource(ImageEditingActivity.this.getResources(), ImageEditingActivity.this.stickerIds.get(position).intValue()));
                sticker.setOperationListener(new StickerView.OperationListener() {
                    public void onDelete() {
                        ImageEditingActivity.this.stickerViews.remove(sticker);
                        ImageEditingActivity.this.stickerLayer.removeView(sticker);
                    }

                    public void onSelected(StickerView stickerView) {
                        // Edit mode moves from the previously selected sticker to the tapped one.
                        ImageEditingActivity.selectedSticker.setInEdit(false);
                        ImageEditingActivity.selectedSticker = stickerView;
                        ImageEditingActivity.selectedSticker.setInEdit(true);
                    }

                    public void onBringToFront(StickerView stickerView) {
                        // Moves the sticker to the end of stickerViews unless it is already last,
                        // as in the text sticker listener.
                        int position = ImageEditingActivity.this.stickerViews.indexOf(stickerView);
                        if (position != ImageEditingActivity.this.stickerViews.size() - 1) {
                            StickerView removed = (StickerView) ImageEditingActivity.this.stickerViews.remove(position);
                            ImageEditingActivity.this.stickerViews.add(ImageEditingActivity.this.stickerViews.size(), removed);
                        }
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                ImageEditingActivity.this.stickerLayer.addView(sticker, layoutParams);
                ImageEditingActivity.this.stickerViews.add(sticker);
                ImageEditingActivity.setActiveSticker(sticker);
            }
        });
        // Highlights the frame tab to match the frame list, which starts out visible.
        highlightSelected(this.frameButton);
    }
}
