package com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Erase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Activities.EditingActivity;
import com.dorlabex.tajmahalphotoeditor.app.R;

import model.SharedBitmapHolder;

/**
 * The eraser for the photo in SharedBitmapHolder. The finger sits on BrushView's red dot and the
 * ring above it makes the photo's pixels within its radius transparent. Done hands the erased
 * photo back to a new EditingActivity.
 */
public class EditEraseActivity extends AppCompatActivity {

    /** Set once a photo has been erased; EditingActivity then adds it as a layer. */
    public static boolean hasErasedImage = false;

    private Bitmap erased;
    private Canvas eraseCanvas;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageView photoView;
    private BrushView brushView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_erase);
        erased = SharedBitmapHolder.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        eraseCanvas = new Canvas(erased);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        photoView = (ImageView) findViewById(R.id.ivErase);
        photoView.setImageBitmap(erased);
        brushView = (BrushView) findViewById(R.id.brushView);
        brushView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                brushView.centerX = event.getX();
                brushView.centerY = event.getY();
                erase(event.getX(), event.getY() - brushView.ringOffsetY);
                brushView.invalidate();
                return true;
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedBitmapHolder.bitmap = erased;
                hasErasedImage = true;
                startActivity(new Intent(EditEraseActivity.this, EditingActivity.class));
                finish();
            }
        });
    }

    /** Clears the ring's circle, given in view pixels, from the photo. */
    private void erase(float x, float y) {
        Matrix toPhoto = new Matrix();
        photoView.getImageMatrix().invert(toPhoto);
        float[] center = {x, y};
        toPhoto.mapPoints(center);
        eraseCanvas.drawCircle(center[0], center[1], toPhoto.mapRadius(brushView.ringRadius), clearPaint);
        photoView.invalidate();
    }
}
