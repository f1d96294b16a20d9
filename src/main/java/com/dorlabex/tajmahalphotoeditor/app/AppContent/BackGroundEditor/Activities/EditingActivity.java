package com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import imageloader.ImageLoader;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Erase.EditEraseActivity;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.StickerViewNew.textmodule.TextActivity;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.StickerViewNew.textmodule.TextInfo;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.StickerViewNew.textmodule.TextStickerView;
import com.dorlabex.tajmahalphotoeditor.app.R;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.ShareActivity;
import com.zomato.photofilters.imageprocessors.Filter;
import adapter.BackgroundAdapter;
import adapter.FilterAdapter;
import adapters.StickerAdapter;
import model.ImageItemInfo;
import model.SharedBitmapHolder;
import gestures.PhotoTouchListener;
import sticker.EditableStickerView;
import sticker.StickerInfo;
import helpers.AppHelper;
import filters.FilterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as its own click listener: onClick dispatches on the clicked view's id, so a toolbar view
 * routed here must carry one of the ids in that switch. Most editing state lives in fields shared
 * by the anonymous listeners created in onCreate.
 */
public class EditingActivity extends AppCompatActivity implements View.OnClickListener {

    static {
        // Loads the native library that the photofilters Filter objects call into; in a static
        // block it runs once, when the class is initialized, before any filter built by the filter
        // grid can process a bitmap.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * The filter built on the last tap at positions 1 to 16; a tap at position 0 leaves it as it
     * was, and the delayed filter runnable uses whatever it holds when it runs.
     */
    Filter filterProcessor;
    int itemIndex;
    /**
     * Static handle on the image piece the opacity panel controls. addImageSticker replaces it,
     * and each image loop below finds its view by comparing this id with the id in every view's
     * ImageItemInfo tag; its fields are edited in place, so the matching tag is refreshed after
     * each change.
     */
    public static ImageItemInfo currentImage;
    private LinearLayout backgroundPanel;
    private GridView backgroundGrid;
    private LinearLayout stickerPanel;
    private GridView stickerGrid;
    /**
     * Drawable ids of the sticker grid in grid order; the tapped position indexes this list
     * directly.
     */
    ArrayList<Integer> stickerResIds = new ArrayList<>();

    /**
     * Static so that the static syncAlphaBlurBars can move both bars to the values held by
     * currentImage.
     */
    public static SeekBar imageAlphaSeekBar;
    public static SeekBar blurSeekBar;
    private LinearLayout imageAlphaPanel;
    private ImageView duplicateButton;
    private ImageView deleteButton;

    /**
     * Hue and alpha bars for drawable stickers. They act on each EditableStickerView whose border
     * is showing, and the border is what marks the selected sticker.
     */
    SeekBar stickerHueBar;
    SeekBar stickerAlphaBar;

    private LinearLayout filterPanel;
    private GridView filterGrid;
    CardView progressCard;
    private FrameLayout listContainer;
    /**
     * Static host for every added piece: image views, EditableStickerView and TextStickerView
     * children. Static methods such as clearBorders walk its children, so it must be set in
     * onCreate before they run.
     */
    public static FrameLayout stickerContainer;
    private FrameLayout mainFrame;
    ImageView backgroundImageView;

    BackgroundAdapter backgroundAdapter;
    /**
     * Background drawables in grid order; BackgroundAdapter.selectedPosition is an index into this
     * list, so it must stay below its size of 15.
     */
    ArrayList<Integer> backgroundResIds = new ArrayList<Integer>();
    /**
     * One thumbnail per filter grid cell; its 17 entries give positions 0 to 16, which match the
     * cases of the filter switch.
     */
    private ArrayList<Integer> filterThumbIds = new ArrayList<>();
    /**
     * Scratch bitmaps of the filter runnable: currentBitmap ends as the filtered result, and
     * workingBitmap is the mutable copy handed to the filter.
     */
    Bitmap currentBitmap;
    Bitmap workingBitmap;
    /**
     * Set by each filter tap and read later by the delayed runnable, so the value it sees is the
     * one from the latest tap.
     */
    boolean showOriginal = false;

    /**
     * Builds every panel, fills the grid lists, sizes the two frames and wires all listeners;
     * last, it adds the bitmap left by the erase screen when that screen's flag is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; the flags then
        // make the window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_editing);

        TextView tvTitle = findViewById(R.id.tvEditingTitle);
        tvTitle.setTypeface(AppHelper.loadFont(this));

        backgroundPanel =  findViewById(R.id.backgroundLayout);
        TextView backgroundTitle =  findViewById(R.id.backgroundTitle);
        backgroundTitle.setTypeface(AppHelper.loadFont(this));
        backgroundGrid = findViewById(R.id.gridBackground);
        backgroundResIds.clear();
        // The order of these adds fixes the grid order and so the meaning of each stored selection
        // index.
        backgroundResIds.add(R.drawable.bg_2);
        backgroundResIds.add(R.drawable.bg_4);
        backgroundResIds.add(R.drawable.bg_5);
        backgroundResIds.add(R.drawable.bg_6);
        backgroundResIds.add(R.drawable.bg_9);
        backgroundResIds.add(R.drawable.bg_11);
        backgroundResIds.add(R.drawable.bg_12);
        backgroundResIds.add(R.drawable.bg_13);
        backgroundResIds.add(R.drawable.bg_14);
        backgroundResIds.add(R.drawable.bg_15);
        backgroundResIds.add(R.drawable.bg_16);
        backgroundResIds.add(R.drawable.bg_17);
        backgroundResIds.add(R.drawable.bg_18);
        backgroundResIds.add(R.drawable.bg_19);
        backgroundResIds.add(R.drawable.bg_20);

        // The adapter gets this same list, so a grid position and a list index always name the
        // same background.
        backgroundAdapter = new BackgroundAdapter(this, backgroundResIds);
        backgroundGrid.setAdapter(backgroundAdapter);
        // The adapter is re-marked with the position kept in BackgroundAdapter.selectedPosition,
        // and the image shown below is that background.
        BackgroundAdapter.selectPosition(BackgroundAdapter.selectedPosition);
        backgroundAdapter.notifyDataSetChanged();
        backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The selection lives in static BackgroundAdapter state, so it outlasts this
                // activity and is read again when the next editor starts.
                BackgroundAdapter.selectPosition(position);
                backgroundAdapter.notifyDataSetChanged();
                Log.e("nhb", "onItemClick:------- " + BackgroundAdapter.selectPosition(position));
                ImageLoader.with(EditingActivity.this)
                        .load(backgroundResIds.get(position))
                        .into(backgroundImageView);

            }
        });

        this.mainFrame =  findViewById(R.id.flMain);
        // Fills the screen width and a height of heightPixels / 1.2, truncated by the cast; a
        // display 1920 pixels tall gives 1600.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(this.getResources().getDisplayMetrics().widthPixels, (int) (this.getResources().getDisplayMetrics().heightPixels / 1.2), Gravity.CENTER);
        this.mainFrame.setLayoutParams(frameParams);
        backgroundImageView =  findViewById(R.id.ivBackgroundImage);
        // Shows the background stored by the last grid tap, so a restarted editor opens with the
        // same one.
        ImageLoader.with(this)
                .load(backgroundResIds.get(BackgroundAdapter.selectedPosition))
                .into(backgroundImageView);

        stickerContainer =  findViewById(R.id.flSticker);
        // Given the same size as flMain, so positions in both frames describe the same area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.getResources().getDisplayMetrics().widthPixels, (int) (this.getResources().getDisplayMetrics().heightPixels / 1.2), Gravity.CENTER);
        stickerContainer.setLayoutParams(layoutParams);
        // Opacity panel: its alpha and blur bars and its duplicate and delete buttons all act on
        // the piece named by currentImage.
        imageAlphaPanel =  findViewById(R.id.imageAlphaLayout);
        TextView imageAlphaTitle =  findViewById(R.id.imageAlphaTitle);
        imageAlphaTitle.setTypeface(AppHelper.loadFont(this));
        imageAlphaSeekBar =  findViewById(R.id.imageAlphaBar);
        imageAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Visits each ImageView child; other children are skipped, and the one whose tag
                // id equals currentImage's id takes the new alpha.
                for (int childIndex = 0, count = stickerContainer.getChildCount(); childIndex < count; childIndex++) {
                    View childView = stickerContainer.getChildAt(childIndex);
                    if (!(childView instanceof ImageView)) {
                        continue;
                    }
                    ImageItemInfo info = (ImageItemInfo) childView.getTag();
                    if (info.id == currentImage.id) {
                        ((ImageView) childView).setAlpha(Math.abs(progress));
                        currentImage.alpha = progress;
                        // A fresh ImageItemInfo becomes the tag, so the view holds a copy of the
                        // current values rather than the object currentImage keeps editing.
                        childView.setTag(new ImageItemInfo(currentImage.id, currentImage.original, currentImage.processed, currentImage.blurRadius, currentImage.alpha));

                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        blurSeekBar =  findViewById(R.id.imageSideBlurBar);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same search by id as the alpha bar. The blur is rebuilt from
                // currentImage.processed each time, so moving the bar never stacks blur on a
                // bitmap that is already blurred.
                for (int childIndex = 0, count = stickerContainer.getChildCount(); childIndex < count; childIndex++) {
                    View childView = stickerContainer.getChildAt(childIndex);
                    if (!(childView instanceof ImageView)) {
                        continue;
                    }
                    ImageItemInfo info = (ImageItemInfo) childView.getTag();
                    if (info.id == currentImage.id) {
                        // a blur radius of 0 is not allowed
                        if (progress == 0) {
                            progress = 1;
                        }
                        ((ImageView) childView).setImageBitmap(applyBlurMask(currentImage.processed, progress));
                        // The radius is kept so the filter runnable can feather a newly filtered
                        // bitmap by the same amount.
                        currentImage.blurRadius = progress;
                        childView.setTag(new ImageItemInfo(currentImage.id, currentImage.original, currentImage.processed, currentImage.blurRadius, currentImage.alpha));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        duplicateButton =  findViewById(R.id.imageDuplicate);
        deleteButton =  findViewById(R.id.imageDelete);
        duplicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy starts from the unfiltered original with the default blur and alpha,
                // gets its own id and becomes currentImage, so later bar moves edit the copy, not
                // the piece it came from.
                addImageSticker(currentImage.original);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids come from View.generateViewId, so at most one child matches. Removing it
                // shifts later children down while count stays fixed; past the end getChildAt
                // returns null, which fails the instanceof test and is skipped.
                for (int childIndex = 0, count = stickerContainer.getChildCount(); childIndex < count; childIndex++) {
                    View childView = stickerContainer.getChildAt(childIndex);
                    if (!(childView instanceof ImageView)) {
                        continue;
                    }
                    ImageItemInfo info = (ImageItemInfo) childView.getTag();
                    if (info.id == currentImage.id) {
                        stickerContainer.removeView(childView);
                    }
                }
            }
        });

        // Progress card shown while a filter is applied and hidden by the delayed runnable.
        progressCard =  findViewById(R.id.llProgress);

        filterPanel =  findViewById(R.id.filterLayout);
        TextView filterTitle =  findViewById(R.id.filterTitle);
        filterTitle.setTypeface(AppHelper.loadFont(this));
        filterGrid =  findViewById(R.id.gridfilter);
        filterThumbIds.clear();
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);

        filterThumbIds.add(R.mipmap.theme_thumb);
        filterThumbIds.add(R.mipmap.theme_thumb);

        filterThumbIds.add(R.mipmap.theme_thumb);
        filterGrid.setAdapter(new FilterAdapter(this, filterThumbIds));
        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The card is shown first and the work is posted for later, so the card is on
                // screen before the filter starts.
                progressCard.setVisibility(View.VISIBLE);
                showOriginal = false;
                // Position 0 restores the unfiltered original; positions 1 to 16 each build a new
                // filter from FilterFactory with the application context.
                switch (position) {
                    case 0:
                        showOriginal = true;
                        Log.i("", "onItemClick: " + itemIndex);
                        break;

                    case 1:
                        filterProcessor = FilterFactory.createFilter1(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 2:
                        filterProcessor = FilterFactory.createFilter2(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 3:
                        filterProcessor = FilterFactory.createFilter3(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 4:
                        filterProcessor = FilterFactory.createFilter4(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 5:
                        filterProcessor = FilterFactory.createFilter5(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 6:
                        filterProcessor = FilterFactory.createFilter6(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 7:
                        filterProcessor = FilterFactory.createFilter7(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 8:
                        filterProcessor = FilterFactory.createFilter8(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 9:
                        filterProcessor = FilterFactory.createFilter9(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 10:
                        filterProcessor = FilterFactory.createFilter10(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 11:
                        filterProcessor = FilterFactory.createFilter11(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 12:
                        filterProcessor = FilterFactory.createFilter12(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 13:
                        filterProcessor = FilterFactory.createFilter13(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 14:
                        filterProcessor = FilterFactory.createFilter14(getApplicationContext());

                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    case 15:
                        filterProcessor = FilterFactory.createFilter15(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;

                    case 16:
                        filterProcessor = FilterFactory.createFilter16(getApplicationContext());
                        Log.i("", "onItemClick: " + itemIndex);
                        break;
                    default:
                        break;
                }

                // The Handler is bound to the main looper this listener runs on, so after 1500 ms
                // the filter work also runs on the main thread; by then the progress card has been
                // drawn.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int childIndex = 0, count = stickerContainer.getChildCount(); childIndex < count; childIndex++) {
                            View childView = stickerContainer.getChildAt(childIndex);
                            if (!(childView instanceof ImageView)) {
                                continue;
                            }
                            ImageItemInfo info = (ImageItemInfo) childView.getTag();
                            if (info.id == currentImage.id) {

                                // Each tap sets showOriginal, true only at position 0, which
                                // leaves filterProcessor unchanged. A runnable that runs after
                                // quick taps therefore applies the last choice.
                                if (showOriginal) {
                                    currentBitmap = currentImage.original;
                                } else {
                                    currentBitmap = currentImage.original;
                                    // The filter is handed a mutable ARGB_8888 copy, so
                                    // currentImage.original is never passed to it and every filter
                                    // starts from the unfiltered picture rather than from the
                                    // previous result.
                                    workingBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    currentBitmap = filterProcessor.processFilter(workingBitmap);
                                }
                                ((ImageView) childView).setImageBitmap(applyBlurMask(currentBitmap, currentImage.blurRadius));
                                ((ImageView) childView).setAlpha(currentImage.alpha);
                                // processed holds the filtered but unblurred bitmap that the blur
                                // bar feathers again; blur and alpha were reapplied just above, so
                                // the piece keeps its settings under the new filter.
                                currentImage.processed = currentBitmap;
                                childView.setTag(new ImageItemInfo(
                                        currentImage.id,
                                        currentImage.original,
                                        currentImage.processed,
                                        currentImage.blurRadius,
                                        currentImage.alpha));
                            }
                        }
                        // Hidden after the loop whether or not a view matched.
                        progressCard.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        });

        stickerPanel =  findViewById(R.id.stickerLayout);
        TextView stickerTitle =  findViewById(R.id.stickerTitle);
        stickerTitle.setTypeface(AppHelper.loadFont(this));
        stickerGrid =  findViewById(R.id.gridSticker);
        stickerResIds.clear();
        stickerResIds.add(R.drawable.sticker_1);
        stickerResIds.add(R.drawable.sticker_2);
        stickerResIds.add(R.drawable.sticker_3);
        stickerResIds.add(R.drawable.sticker_4);
        stickerResIds.add(R.drawable.sticker_5);
        stickerResIds.add(R.drawable.sticker_6);
        stickerResIds.add(R.drawable.sticker_7);
        stickerResIds.add(R.drawable.sticker_8);
        stickerResIds.add(R.drawable.sticker_9);
        stickerResIds.add(R.drawable.sticker_10);
        stickerResIds.add(R.drawable.sticker_11);
        stickerResIds.add(R.drawable.sticker_12);
        stickerResIds.add(R.drawable.sticker_13);
        stickerResIds.add(R.drawable.sticker_14);
        stickerResIds.add(R.drawable.sticker_15);
        stickerResIds.add(R.drawable.sticker_16);
        stickerResIds.add(R.drawable.sticker_17);
        stickerResIds.add(R.drawable.sticker_18);
        stickerResIds.add(R.drawable.sticker_19);
        stickerResIds.add(R.drawable.sticker_20);
        stickerResIds.add(R.drawable.sticker_21);
        stickerResIds.add(R.drawable.sticker_22);
        stickerResIds.add(R.drawable.sticker_23);
        stickerResIds.add(R.drawable.sticker_24);
        stickerResIds.add(R.drawable.sticker_25);
        stickerResIds.add(R.drawable.sticker_26);
        stickerResIds.add(R.drawable.sticker_27);
        stickerResIds.add(R.drawable.sticker_28);
        stickerResIds.add(R.drawable.sticker_29);
        stickerResIds.add(R.drawable.sticker_30);
        stickerResIds.add(R.drawable.sticker_31);
        stickerResIds.add(R.drawable.sticker_32);
        stickerResIds.add(R.drawable.sticker_33);
        stickerResIds.add(R.drawable.sticker_34);
        stickerResIds.add(R.drawable.sticker_35);
        stickerResIds.add(R.drawable.sticker_36);
        stickerGrid.setAdapter(new StickerAdapter(this, stickerResIds));
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides every border first, so the new sticker is the only one that will show one.
                clearBorders();
                StickerInfo mosaic = new StickerInfo();
                // Centers a 140 dp square: x is half the container width less 70 dp. At density
                // 3.0 in a container 1080 pixels wide, x = 540 - 210 = 330 and the width is 420,
                // so the sticker spans 330 to 750.
                mosaic.x = stickerContainer.getWidth() / 2 - dpToPx(EditingActivity.this, 70);
                mosaic.y = stickerContainer.getHeight() / 2 - dpToPx(EditingActivity.this, 70);
                mosaic.width = dpToPx(EditingActivity.this, 140);
                mosaic.height = dpToPx(EditingActivity.this, 140);
                mosaic.rotation = 0;
                mosaic.resId = stickerResIds.get(position);
                mosaic.type = "STICKER";
                EditableStickerView mosaicView = new EditableStickerView(EditingActivity.this);
                mosaicView.setComponentInfo(mosaic);
                stickerContainer.addView(mosaicView);
                mosaicView.selectionListener = new EditableStickerView.OnSelectListener() {
                    @Override
                    public void onSelected(View selView) {
                        // Reselecting the same view does nothing; a different one clears all
                        // borders, becomes selectedView and, when it is a drawable sticker, moves
                        // the alpha and hue bars to its stored values.
                        if (selView != selectedView) {
                            clearBorders();
                            selectedView = selView;
                            if (selectedView instanceof EditableStickerView) {

                                // Moving the bars fires their listeners. For a sticker just added,
                                // clearBorders has hidden every border and its own border is shown
                                // only after this call, so those listeners find no bordered
                                // sticker and write nothing back.
                                stickerAlphaBar.setProgress(((EditableStickerView) selectedView).getAlphaProg());
                                stickerHueBar.setProgress(((EditableStickerView) selectedView).getHueProg());
                            }
                        }

                    }
                };
                // The new sticker is selected as a touch selects it: the listener, then its border.
                mosaicView.selectionListener.onSelected(mosaicView);
                mosaicView.setBorderVisibility(true);

            }
        });
        stickerHueBar = findViewById(R.id.stickerHueBar);
        stickerHueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Children that are not EditableStickerView are skipped; each bordered drawable
                // sticker takes the new hue.
                for (int childIndex = 0, count = stickerContainer.getChildCount(); childIndex < count; childIndex++) {
                    View stickerView = stickerContainer.getChildAt(childIndex);
                    if (!(stickerView instanceof EditableStickerView)) {
                        continue;
                    }
                    EditableStickerView theStcikerView = (EditableStickerView) stickerView;
                    if (theStcikerView.getBorderVisbilty()) {
                        theStcikerView.setHueProg(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        stickerAlphaBar = findViewById(R.id.stickerAlphaBar);
        stickerAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same walk as the hue bar, setting the alpha progress instead.
                for (int childIndex = 0, count = stickerContainer.getChildCount(); childIndex < count; childIndex++) {
                    View stickerView = stickerContainer.getChildAt(childIndex);
                    if (!(stickerView instanceof EditableStickerView)) {
                        continue;
                    }
                    EditableStickerView theStcikerView = (EditableStickerView) stickerView;
                    if (theStcikerView.getBorderVisbilty()) {
                        theStcikerView.setAlphaProg(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        listContainer = findViewById(R.id.flListContainer);

        // When the erase screen has left a bitmap in SharedBitmapHolder it becomes the first image
        // piece; this needs the panels and bars set up above, so it comes last.
        if (EditEraseActivity.hasErasedImage) {
            addImageSticker(SharedBitmapHolder.bitmap);
        }

    }

    /**
     * Static, reading the static stickerContainer, so it needs onCreate to have run. Image pieces
     * are plain ImageViews with no border and are left as they are.
     */
    public static void clearBorders() {
        for (int childIndex = 0, count = stickerContainer.getChildCount(); childIndex < count; childIndex++) {
            View stickerView = stickerContainer.getChildAt(childIndex);
            if (stickerView instanceof TextStickerView) {
                ((TextStickerView) stickerView).setBorderVisibility(false);
            }
            if (stickerView instanceof EditableStickerView) {
                ((EditableStickerView) stickerView).setBorderVisibility(false);
            }
        }
    }

    /**
     * Adds a bitmap as a new 200 dp square image piece centered in the container, makes it
     * currentImage, and opens the opacity panel with its bars matched to the new piece.
     */
    private void addImageSticker(Bitmap image) {
        ImageView stickerView = new ImageView(this);
        stickerView.setImageBitmap(image);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(dpToPx(this, 200), dpToPx(this, 200), Gravity.CENTER);
        stickerView.setLayoutParams(param);
        // Each image gets an id of its own. Views and their tags are matched by this number only.
        int imageId = View.generateViewId();
        stickerView.setId(imageId);
        stickerView.setOnTouchListener(new PhotoTouchListener());
        // Original and processed start as the same bitmap; blur 1 is the smallest radius the blur
        // bar keeps, and alpha 150 is on ImageView's 0 to 255 scale, about 59 percent opaque.
        currentImage = new ImageItemInfo(imageId, image, image, 1, 150);
        stickerView.setTag(currentImage);
        // The bars fire only on a changed value, so the new view gets its blur and alpha here.
        stickerView.setImageBitmap(applyBlurMask(image, currentImage.blurRadius));
        stickerView.setAlpha(currentImage.alpha);
        stickerContainer.addView(stickerView);
        // The view must already be in the container here, because any bar listener fired by this
        // call finds its target by searching stickerContainer for currentImage's id.
        syncAlphaBlurBars();
        imageAlphaPanel.setVisibility(View.VISIBLE);
        listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
        // Opening the opacity panel hides the other three, so one list shows at a time.
        backgroundPanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        highlightTab(R.id.ivOpacity);
    }

    /**
     * Resets all seven toolbar icons to white, then tints the given one with the accent color; the
     * id must name an ImageView in this layout or the cast fails.
     */
    private void highlightTab(int id) {
        ((ImageView) findViewById(R.id.ivSave)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.ivBackground)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.ivGallery)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.ivOpacity)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.ivEffect)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.ivSticker)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.ivText)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(id)).setColorFilter(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Moves both bars to currentImage's values; a changed value fires the bar listeners, which
     * reapply it to the view with the matching id.
     */
    public static void syncAlphaBlurBars() {
        imageAlphaSeekBar.setProgress(currentImage.alpha);
        blurSeekBar.setProgress(currentImage.blurRadius);
    }

    // Draws the bitmap with its edges feathered by the given blur radius.
    static Bitmap applyBlurMask(Bitmap original, int filtersize) {
        // Makes an empty bitmap of the same size and config, then paints an opaque rectangle inset
        // by the radius on every side, which the blur mask softens into a ramp of alpha. Drawing
        // the original with SRC_IN keeps its pixels only where that mask has alpha, scaled by it.
        // For a 400 by 300 bitmap and radius 10 the rectangle spans 10 to 390 by 10 to 290, so the
        // picture fades out toward its edges. BlurMaskFilter takes only a radius above 0.
        Bitmap outputBitmap = Bitmap.createBitmap(original.getWidth(),
                original.getHeight(), original.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        BlurMaskFilter filter = new BlurMaskFilter(filtersize,
                BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);

        Path path = new Path();

        path.moveTo(filtersize, filtersize);
        path.lineTo(canvas.getWidth() - filtersize, filtersize);
        path.lineTo(canvas.getWidth() - filtersize, canvas.getHeight()
                - filtersize);
        path.lineTo(filtersize, canvas.getHeight() - filtersize);
        path.lineTo(filtersize, filtersize);
        path.close();

        canvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(original, 0, 0, paint);
        return outputBitmap;
    }

    /**
     * Converts with the system display density, and the cast truncates: 70 dp at density 2.625 is
     * 183.75, returned as 183.
     */
    static int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Last selected drawable or text sticker, compared by identity so that reselecting it does
     * nothing.
     */
    View selectedView;

    /**
     * Handles the two requests this screen starts, 111 from the gallery tab and 222 from the text
     * tab; any other code, or a result other than RESULT_OK, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 is the gallery pick started from ivGallery. The picked bitmap goes into
        // SharedBitmapHolder and the erase screen opens; a photo that cannot be read leaves this
        // screen as it is. Otherwise this activity then finishes.
        if (resultCode == RESULT_OK && requestCode == 111) {
            // The picked image's Uri is read through the content resolver into a full bitmap.
            Uri uri = data.getData();

            try {
                SharedBitmapHolder.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, EditEraseActivity.class));
            finish();

        }

        // Rebuilds a TextInfo from the extras TextActivity returns; each default is used when its
        // key is absent.
        if (resultCode == RESULT_OK && requestCode == 222) {
            Bundle extras = data.getExtras();

            TextInfo info = new TextInfo();

            info.x = extras.getInt("X", 0);
            info.y = extras.getInt("Y", 0);

            // Width and height fall back to 200 dp, the size the text tab sends.
            info.width = extras.getInt("wi", dpToPx(this, 200));
            info.height = extras.getInt("he", dpToPx(this, 200));

            info.text = extras.getString("text", "");
            info.fontName = extras.getString("fontName", "");

            info.textColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
            info.textAlpha = extras.getInt("tAlpha", 100);

            info.shadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
            info.shadowProgress = extras.getInt("shadowProg", 5);

            info.bgColor = extras.getInt("bgColor", 0);
            info.bgDrawable = extras.getString("bgDrawable", "0");
            info.bgAlpha = extras.getInt("bgAlpha", 255);

            info.rotation = extras.getFloat("rotation", 0.0f);

            // Borders are cleared before the text view is added, so it alone shows one once its
            // border is switched on below.
            clearBorders();

            TextStickerView textStickerView = new TextStickerView(this);

            stickerContainer.addView(textStickerView);
            textStickerView.setTextInfo(info);
            textStickerView.selectionListener = new TextStickerView.OnSelectListener() {
                @Override
                public void onSelected(View selView) {
                    // Same selection rule as for drawable stickers; after it the alpha bar is
                    // moved again whenever the selection is a drawable sticker, even one that was
                    // already selected.
                    if (selView != selectedView) {
                        clearBorders();
                        selectedView = selView;
                        if (selectedView instanceof EditableStickerView) {
                            stickerAlphaBar.setProgress(((EditableStickerView) selectedView).getAlphaProg());
                            stickerHueBar.setProgress(((EditableStickerView) selectedView).getHueProg());
                        }
                    }
                    if (selectedView instanceof EditableStickerView) {
                        stickerAlphaBar.setProgress(((EditableStickerView) selectedView).getAlphaProg());
                    }
                }
            };
            textStickerView.setBorderVisibility(true);
            // The new text view is selected directly rather than through its listener, so the bars
            // are not synced from it.
            selectedView = textStickerView;
            // This fires the alpha bar listener, which acts only on bordered EditableStickerView
            // children, and clearBorders has hidden those.
            stickerAlphaBar.setProgress(200);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The panel tabs toggle their own panel and hide the
        // other three; the text, gallery and main-frame taps slide every panel away.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            // A tap on the canvas frame deselects everything and slides the list area down; the
            // panels are hidden 500 ms later, so the slide plays before they disappear.
            case R.id.flMain: {
                clearBorders();
                listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundPanel.setVisibility(View.GONE);
                        stickerPanel.setVisibility(View.GONE);
                        imageAlphaPanel.setVisibility(View.GONE);
                        filterPanel.setVisibility(View.GONE);
                    }
                }, 500);
            }
            break;
            case R.id.ivText: {
                highlightTab(R.id.ivText);
                clearBorders();
                listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundPanel.setVisibility(View.GONE);
                        stickerPanel.setVisibility(View.GONE);
                        imageAlphaPanel.setVisibility(View.GONE);
                        filterPanel.setVisibility(View.GONE);
                    }
                }, 500);
                Intent intent = new Intent(this, TextActivity.class);
                Bundle bundle = new Bundle();
                // The starting box is a 200 dp square centered in the container: x is half its
                // width less 100 dp.
                bundle.putInt("X", stickerContainer.getWidth() / 2 - dpToPx(this, 100));
                bundle.putInt("Y", stickerContainer.getHeight() / 2 - dpToPx(this, 100));

                bundle.putInt("wi", dpToPx(this, 200));
                bundle.putInt("he", dpToPx(this, 200));

                bundle.putString("text", "");
                bundle.putString("fontName", "");

                // Initial style sent to the text editor; onActivityResult reads the returned
                // values under the same keys.
                bundle.putInt("tColor", Color.WHITE);
                bundle.putInt("tAlpha", 100);

                bundle.putInt("shadowColor", Color.BLACK);
                bundle.putInt("shadowProg", 5);

                bundle.putInt("bgDrawable", 0);
                bundle.putInt("bgColor", Color.BLACK);
                bundle.putInt("bgAlpha", 0);

                bundle.putFloat("rotation", 0.0f);
                bundle.putString("view", "mosaic");

                intent.putExtras(bundle);
                // The edited text comes back through onActivityResult under request 222.
                startActivityForResult(intent, 222);

            }
            break;

            case R.id.ivGallery: {
                highlightTab(R.id.ivGallery);
                clearBorders();
                // Picks from the shared images store; the chosen photo arrives in onActivityResult
                // under request 111.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 111);

                listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundPanel.setVisibility(View.GONE);
                        stickerPanel.setVisibility(View.GONE);
                        imageAlphaPanel.setVisibility(View.GONE);
                        filterPanel.setVisibility(View.GONE);
                    }
                }, 500);

            }
            break;
            case R.id.ivBackground:
                highlightTab(R.id.ivBackground);
                clearBorders();
                // Toggle: a visible panel slides down and is hidden after 500 ms, a hidden one is
                // shown at once with the slide-up animation. The other panels are hidden
                // immediately either way.
                if (backgroundPanel.getVisibility() == View.VISIBLE) {
                    listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backgroundPanel.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    backgroundPanel.setVisibility(View.VISIBLE);
                    listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
                }
                stickerPanel.setVisibility(View.GONE);
                imageAlphaPanel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.GONE);

                break;


            // Same toggle for the filter grid, whose taps act on currentImage and not on the
            // background.
            case R.id.ivEffect:
                highlightTab(R.id.ivEffect);
                clearBorders();
                if (filterPanel.getVisibility() == View.VISIBLE) {
                    listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            filterPanel.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    filterPanel.setVisibility(View.VISIBLE);
                    listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
                }
                backgroundPanel.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                imageAlphaPanel.setVisibility(View.GONE);
                break;

            // Same toggle for the sticker grid.
            case R.id.ivSticker:
                highlightTab(R.id.ivSticker);
                clearBorders();
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stickerPanel.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    stickerPanel.setVisibility(View.VISIBLE);
                    listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
                }
                backgroundPanel.setVisibility(View.GONE);
                imageAlphaPanel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.GONE);
                break;
            // Same toggle for the opacity panel, whose bars act on currentImage.
            case R.id.ivOpacity:
                highlightTab(R.id.ivOpacity);
                clearBorders();
                if (imageAlphaPanel.getVisibility() == View.VISIBLE) {
                    listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageAlphaPanel.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    imageAlphaPanel.setVisibility(View.VISIBLE);
                    listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
                }
                backgroundPanel.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.GONE);
                break;
            case R.id.ivSave: {
                highlightTab(R.id.ivSave);
                // Borders are cleared before the frame is drawn, so selection borders do not
                // appear in the saved picture.
                clearBorders();
                // Renders flMain and every child it draws into an ARGB_8888 bitmap of its current
                // size; the frame must be laid out, because a width or height of zero makes
                // createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
                mainFrame.draw(new Canvas(bitmap));
                // Held in a static field on AppHelper, so the rendered bitmap outlives this
                // activity.
                AppHelper.sharedBitmap = bitmap;
                String Imagelocation = EditingActivity.this.getResources().getString(R.string.app_name);
                // Files go to a folder named after the app in external storage; mkdirs creates it
                // when it is missing.
                File folder = new File(Environment.
                        getExternalStorageDirectory().
                        getAbsolutePath() + "/" + Imagelocation);
                folder.mkdirs();
                // The pattern gives eight date digits, an underscore and six time digits, so saves
                // in different seconds get different names.
                String curTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String filename = "Blender_" + curTime + ".png";
                File file = new File(folder, filename);
                file.renameTo(file);
                String fullpath = "file://" +
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                        EditingActivity.this.getResources().getString(R.string.app_name) +
                        "/" + filename;
                // ShareActivity can read this path from AppHelper.lastSavedPath after this activity
                // finishes.
                AppHelper.lastSavedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + filename;
                // try-with-resources closes the stream even when compress or the broadcast throws.
                // PNG is lossless, so the quality value 100 is ignored.
                try (OutputStream outStream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                    // The scanner broadcast asks the media store to index the new file, so gallery
                    // apps can list it.
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // fullpath is already a file:// URI
                    Uri contentUri = Uri.parse(fullpath);
                    mediaScanIntent.setData(contentUri);
                    EditingActivity.this.sendBroadcast(mediaScanIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
                    // On failure the toast shows and the editor stays open; ShareActivity is not
                    // started.
                    return;
                }
                listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundPanel.setVisibility(View.GONE);
                        stickerPanel.setVisibility(View.GONE);
                        imageAlphaPanel.setVisibility(View.GONE);
                        filterPanel.setVisibility(View.GONE);
                    }
                }, 500);
                // ShareActivity opens once the file is written, and this screen is finished, so
                // the back button does not return to the editor.
                startActivity(new Intent(EditingActivity.this, ShareActivity.class));
                finish();
                break;

            }

        }
    }
}
