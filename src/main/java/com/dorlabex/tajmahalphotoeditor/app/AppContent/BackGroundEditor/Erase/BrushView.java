/*
 * Draws a touch-position marker over an image: a yellow ring, a red crosshair or nothing, placed
 * above a red dot at (centerX, centerY). setMode picks what onDraw draws, and the public position
 * and size fields are read on each draw. Every size is a base value times the display density,
 * cast to int, so on a 2.625 display all sizes scale by 2.
 */
package com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Erase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class BrushView extends ImageView {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    /**
     * The cast drops the fraction; any density below 1 gives 0 and every size below becomes 0.
     */
    int density = (int) displayMetrics.density;

    /**
     * With density 2 this places the dot at (332, 400).
     */
    public float centerX = 166 * this.density;
    public float centerY = 200 * this.density;
    private int MODE_RING = 1;
    public float crossHalfSize = 33 * this.density;
    private int MODE_CROSS = 3;
    private int mode = MODE_RING;
    private int MODE_NONE = 0;
    private int MODE_DOT = 2;
    /**
     * Drawn in yellow only in cross mode; onDraw never changes it.
     */
    public Path path = new Path();

    /**
     * Vertical gap from the dot up to the ring or cross; with density 2 and the defaults the ring
     * center is at (332, 200), radius 66.
     */
    public float ringOffsetY = 100 * density;
    public float dotRadius = 3 * density;
    /**
     * Used in place of ringOffsetY by dot mode, so its cross sits 66 * density above the dot
     * whatever ringOffsetY is.
     */
    public final float dotOffsetY = 66 * density;
    public float ringRadius = 33 * density;
    /**
     * Alpha 200 of 255 for the yellow ring and path and the red cross lines; the center dot is
     * fully opaque.
     */
    int alpha = 200;

    public BrushView(Context context) {
        super(context);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Mode values are 0 none, 1 ring, 2 dot and 3 cross. In none, only drawColor below
        // runs.
        if (mode != MODE_NONE) {
            if (mode == MODE_CROSS) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 255, 0));
                paint.setStrokeWidth(3 * density);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(this.path, paint);
            }
            // With the default positive ringOffsetY the center dot is drawn in every mode except
            // none; with an offset of 0 it still appears in dot mode.
            if (this.ringOffsetY > 0.0f || this.mode == MODE_DOT) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(255, 255, 0, 0));
                paint.setAntiAlias(true);
                canvas.drawCircle(this.centerX, this.centerY, this.dotRadius, paint);
            }
            // Each branch ends in return, so the transparent fill at the end runs only in none
            // mode.
            if (this.mode == MODE_RING) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 255, 0));
                paint.setAntiAlias(true);
                paint.setStrokeWidth(3 * density);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(this.centerX, this.centerY - this.ringOffsetY, this.ringRadius, paint);
                return;
            } else if (this.mode == MODE_CROSS) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4 * density);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(1 * density);
                // The horizontal arm spans crossHalfSize on each side of centerX; with density 2
                // that is 264 to 400 at y 200.
                canvas.drawLine(this.centerX - this.crossHalfSize, this.centerY - this.ringOffsetY, this.crossHalfSize + this.centerX, this.centerY - this.ringOffsetY, paint);
                canvas.drawLine(this.centerX, (this.centerY - this.crossHalfSize) - this.ringOffsetY, this.centerX, (this.centerY + this.crossHalfSize) - this.ringOffsetY, paint);
                return;
            } else if (this.mode == MODE_DOT) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4 * density);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(1 * density);
                canvas.drawLine(this.centerX - this.crossHalfSize, this.centerY - this.dotOffsetY, this.crossHalfSize + this.centerX, this.centerY - this.dotOffsetY, paint);
                canvas.drawLine(this.centerX, (this.centerY - this.crossHalfSize) - this.dotOffsetY, this.centerX, (this.centerY + this.crossHalfSize) - this.dotOffsetY, paint);
                return;
            } else {
                return;
            }
        }
        canvas.drawColor(Color.TRANSPARENT);
    }

    /**
     * Any int is stored; values other than 0 to 3 draw only the center dot, when ringOffsetY is
     * positive.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
