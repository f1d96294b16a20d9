/*
 * Builds a styled text label and hands it to the rest of the frame editor as a bitmap. The user
 * types into one EditText and styles it with a font grid, a text-color grid, a background-color
 * grid, a shadow toggle and an opacity slider; each control changes the EditText in place. Done
 * renders the EditText into EditorData.textBitmap, stores the slider value in
 * EditorData.textOpacity, sets the static textConfirmed flag and returns RESULT_OK. Close returns
 * RESULT_CANCELED without touching EditorData. Both exits first reset the EditText's text, alpha,
 * background and color.
 */
package com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Utilities.EditorData;
import com.dorlabex.tajmahalphotoeditor.app.R;

import adapters.BackgroundAdapter;
import adapters.ColorAdapter;
import adapters.FontAdapter;
import helpers.AppHelper;

import java.io.IOException;

@SuppressLint("Range")
public class AddTextActivity extends AppCompatActivity {
    /**
     * Static, so it keeps its value across instances; only the Done handler sets it, and nothing
     * in this class sets it back to false.
     */
    public static boolean textConfirmed = false;
    /**
     * Despite its name, true here means the next shadow-button click turns the shadow on, not that
     * a shadow is showing; it starts true because the text starts without a shadow.
     */
    boolean shadowEnabled = true;
    float textAlpha = 1f;
    boolean fontSelected;
    int fontIndex;
    //add text elements
    ImageView shadowIcon;
    private TextView titleText;
    private ImageView closeButton;
    private ImageView doneButton;
    LinearLayout editTextLayout;
    EditText editText;
    LinearLayout fontButton;
    LinearLayout colorButton;
    LinearLayout shadowButton;
    LinearLayout bgButton;
    LinearLayout opacityButton;
    LinearLayout fontPanel;
    GridView fontGrid;
    LinearLayout colorPanel;
    GridView colorGrid;
    /**
     * Both arrays are filled in onCreate from color array resources. textColors feeds both the
     * text-color grid and the background grid, so a grid position indexes the same palette in
     * either.
     */
    public int[] textColors, rainbowColors;
    /**
     * Static and rebuilt on each onCreate as asset paths with the "font/" prefix; it stays null
     * only if the asset listing fails and no earlier instance filled it.
     */
    public static String[] fontFiles = null;
    LinearLayout bgPanel;
    GridView bgGrid;
    SeekBar opacitySeekBar;
    LinearLayout opacityPanel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_add_text);

        //add text elements-----------------------------------------
        closeButton = (ImageView) findViewById(R.id.close);
        // These listeners read editText and opacitySeekBar when clicked, not when registered, so
        // it does not matter that those fields are assigned further down in onCreate.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.clearFocus();
                editText.setAlpha(255);
                opacitySeekBar.setProgress(255);
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setTextColor(Color.BLACK);

                // Cancel path: EditorData.textBitmap and textOpacity are left as they were, so the
                // caller must act only on RESULT_OK.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.titleAddText);
        titleText.setTypeface(AppHelper.loadFont(this));

        doneButton = (ImageView) findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // An empty field shows an inline error and keeps the screen open, so a blank
                // bitmap is never produced.
                if (editText.length() != 0) {

                    textConfirmed = true;
                    // Stores the raw slider progress, not the 0–1 alpha applied to the view; after
                    // the reset below it is 255.
                    EditorData.textOpacity = opacitySeekBar.getProgress();
                    // Hides the cursor before capture so it is not drawn into the bitmap.
                    editText.setCursorVisible(false);
                    // Capture must happen before the reset lines below, which would otherwise wipe
                    // the text, background and color out of the rendered label.
                    EditorData.textBitmap = captureView(editText);
                    editText.setText("");
                    editText.clearFocus();
                    editText.setAlpha(255);
                    opacitySeekBar.setProgress(255);
                    editText.setBackgroundColor(Color.TRANSPARENT);
                    editText.setTextColor(Color.BLACK);
                    editText.setHintTextColor(Color.BLACK);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    editText.setError("Please Enter Something !!");
                }
            }
        });

        editTextLayout = (LinearLayout) findViewById(R.id.edittextLL);
        editTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSoftInputFromWindow shows the keyboard if it is hidden and hides it if it
                // is showing, so a second tap on the area closes it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(
                        editText.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();
            }
        });

        editText = (EditText) findViewById(R.id.edittext);
        fontButton = (LinearLayout) findViewById(R.id.text_font);
        colorButton = (LinearLayout) findViewById(R.id.text_color);
        shadowButton = (LinearLayout) findViewById(R.id.text_shadow);
        shadowIcon = (ImageView) findViewById(R.id.ic_shadow);
        bgButton = (LinearLayout) findViewById(R.id.text_bg);
        opacityButton = (LinearLayout) findViewById(R.id.text_opacity);

        fontPanel = (LinearLayout) findViewById(R.id.textfontLL);
        colorPanel = (LinearLayout) findViewById(R.id.textcolorLL);
        bgPanel = (LinearLayout) findViewById(R.id.textbgLL);
        opacityPanel = (LinearLayout) findViewById(R.id.textopacityLL);

        fontGrid = (GridView) findViewById(R.id.fontGV);
        colorGrid = (GridView) findViewById(R.id.colorGV);
        bgGrid = (GridView) findViewById(R.id.bgGV);

        opacitySeekBar = (SeekBar) findViewById(R.id.seek_opacity);
        opacitySeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Maps progress onto the view's 0–1 alpha range; for example, progress 128
                        // gives 128 / 255 ≈ 0.50.
                        editText.setAlpha(progress / 255f);
                    }
                });

        TypedArray typedArrayRainbow = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[typedArrayRainbow.length()];
        for (int i = 0; i < typedArrayRainbow.length(); i++) {
            // An entry that is not a color yields the default 0, which is fully transparent.
            rainbowColors[i] = typedArrayRainbow.getColor(i, 0);
        }
        typedArrayRainbow.recycle();
        TypedArray typedArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        textColors = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            textColors[i] = typedArray.getColor(i, 0);
        }
        typedArray.recycle();
        ColorAdapter colorAdapter = new ColorAdapter(AddTextActivity.this, textColors);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                editText.setTextColor(textColors[pos]);
                editText.setHintTextColor(textColors[pos]);
            }
        });


        try {
            // Lists only file names inside the "font" asset folder; on IOException the stack trace
            // is printed and fontFiles keeps its previous value.
            fontFiles = this.getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontFiles != null) {
            for (int f = 0; f < fontFiles.length; f++) {
                // Prefixes the folder so createFromAsset can resolve the path; for example,
                // "a.ttf" becomes "font/a.ttf".
                fontFiles[f] = "font/" + fontFiles[f];
            }
            FontAdapter fontAdapter = new FontAdapter(
                    AddTextActivity.this, fontFiles);
            fontGrid.setAdapter(fontAdapter);
            fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Loads the typeface from the asset file each time a cell is tapped; the grid
                    // position indexes fontFiles in the same order the adapter was given.
                    Typeface typeFace = Typeface.createFromAsset(
                            getAssets(), fontFiles[position]);
                    editText.setTypeface(typeFace);
                    fontSelected = true;
                    fontIndex = position;
                }
            });
        }


        BackgroundAdapter bgAdapter = new BackgroundAdapter(
                AddTextActivity.this, textColors);
        bgGrid.setAdapter(bgAdapter);
        bgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                editText.setBackgroundColor(textColors[position]);
            }
        });

        // The font panel keeps whatever visibility the layout gives it, while the other three
        // start hidden.
        colorPanel.setVisibility(View.GONE);
        bgPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);

        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);
                // Each panel button only opens its own panel and hides the other three; tapping it
                // while its panel is already visible does nothing, so at most one panel is open at
                // a time through these buttons.
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                    colorPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                }
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);

                if (colorPanel.getVisibility() == View.GONE) {
                    colorGrid.setVisibility(View.GONE);
                    colorGrid.setVisibility(View.VISIBLE);
                    colorPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                }
            }
        });

        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);

                if (bgPanel.getVisibility() == View.GONE) {
                    bgPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                }
            }
        });

        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);

                if (shadowEnabled) {
                    // Shadow radius 3 offset one pixel left and one down; the else branch uses
                    // radius 0, which removes the shadow layer.
                    editText.setShadowLayer(3, -1, 1, Color.BLACK);
                    shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                    shadowEnabled = false;

                } else {
                    shadowIcon.setImageResource(R.drawable.ic_shadow);
                    editText.setShadowLayer(0, 0, 0, Color.WHITE);
                    shadowEnabled = true;
                }
            }
        });

        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);

                if (opacityPanel.getVisibility() == View.GONE) {
                    opacityPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Renders the view at its current laid-out size into a new ARGB bitmap, background first and
     * then the view's own drawing. Bitmap.createBitmap throws if the width or height is 0, so the
     * view must already be measured and laid out.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, a new unattached View stands in so the getWindowToken call below
        // has an object to work on.
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(
                currentFocusedView.getWindowToken(), 0);
    }

}
