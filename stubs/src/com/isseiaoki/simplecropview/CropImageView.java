/*
 * Stand-in for the crop view library's CropImageView (not served in a registry): the image is
 * shown fitted to the view with a crop frame of the mode's ratio over it. The finger moves the
 * frame from inside it and resizes it from a corner; rotation turns the image; getCroppedBitmap
 * returns the image's pixels under the frame. The frame is kept in image pixels.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Extends View, unlike the library class, which extends ImageView, so inherited ImageView methods
 * such as setImageResource or setImageDrawable are not available here.
 */
public class CropImageView extends View {

    /**
     * The library's mode list also has CUSTOM, CIRCLE and CIRCLE_SQUARE. The circle modes have no
     * counterpart here, and a custom ratio is set by setCustomRatio alone.
     */
    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final float MIN_SIZE = 16;

    private Bitmap image;
    private final RectF frame = new RectF();
    /** Width and height of the frame's ratio; 0 for a free frame. */
    private int ratioX, ratioY;
    private boolean fitImage;
    private final Matrix toView = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean moving;
    /** While resizing, the frame corner that stays put; null otherwise. */
    private float[] anchor;

    /**
     * Only the two-argument constructor exists here, while the library class also has one- and
     * three-argument constructors, so creating it in code from just a Context does not compile.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        fitImage = mode == CropMode.FIT_IMAGE;
        int[][] ratios = {{0, 0}, {0, 0}, {1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};
        ratioX = ratios[mode.ordinal()][0];
        ratioY = ratios[mode.ordinal()][1];
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        fitImage = false;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees.degrees);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), rotation, true);
        resetFrame();
    }

    public Bitmap getCroppedBitmap() {
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        return Bitmap.createBitmap(image, left, top,
                Math.min(Math.round(frame.width()), image.getWidth() - left),
                Math.min(Math.round(frame.height()), image.getHeight() - top));
    }

    /** The largest frame of the ratio, centred on the image. */
    private void resetFrame() {
        if (image == null) {
            return;
        }
        float width = image.getWidth();
        float height = image.getHeight();
        if (fitImage) {
            ratioX = image.getWidth();
            ratioY = image.getHeight();
        }
        if (ratioX > 0) {
            float scale = Math.min(width / ratioX, height / ratioY);
            width = ratioX * scale;
            height = ratioY * scale;
        }
        float left = (image.getWidth() - width) / 2;
        float top = (image.getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
        canvas.drawBitmap(image, toView, null);

        RectF shown = new RectF(frame);
        toView.mapRect(shown);
        canvas.save();
        canvas.clipOutRect(shown);
        canvas.drawColor(0x99000000);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(shown, paint);
        paint.setStyle(Paint.Style.FILL);
        float handle = handleRadius() * scale;
        for (float[] corner : corners(shown)) {
            canvas.drawCircle(corner[0], corner[1], handle / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        Matrix toImage = new Matrix();
        toView.invert(toImage);
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        float x = Math.max(0, Math.min(image.getWidth(), point[0]));
        float y = Math.max(0, Math.min(image.getHeight(), point[1]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                anchor = null;
                float[][] corners = corners(frame);
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= handleRadius()) {
                        anchor = corners[3 - i];
                    }
                }
                moving = anchor == null && frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (anchor != null) {
                    resize(x, y);
                } else if (moving) {
                    float dx = Math.max(-frame.left, Math.min(image.getWidth() - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(image.getHeight() - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                anchor = null;
                moving = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Sets the corner opposite the anchor to the point, keeping the ratio and the image bounds. */
    private void resize(float x, float y) {
        float signX = x < anchor[0] ? -1 : 1;
        float signY = y < anchor[1] ? -1 : 1;
        float maxWidth = signX < 0 ? anchor[0] : image.getWidth() - anchor[0];
        float maxHeight = signY < 0 ? anchor[1] : image.getHeight() - anchor[1];
        float width = Math.max(MIN_SIZE, Math.abs(x - anchor[0]));
        float height = Math.max(MIN_SIZE, Math.abs(y - anchor[1]));
        if (ratioX > 0) {
            width = Math.max(width, height * ratioX / ratioY);
            float scale = Math.min(Math.min(width, maxWidth) / ratioX, maxHeight / ratioY);
            width = ratioX * scale;
            height = ratioY * scale;
        }
        width = Math.min(width, maxWidth);
        height = Math.min(height, maxHeight);
        frame.set(Math.min(anchor[0], anchor[0] + signX * width), Math.min(anchor[1], anchor[1] + signY * height),
                Math.max(anchor[0], anchor[0] + signX * width), Math.max(anchor[1], anchor[1] + signY * height));
    }

    /** Top-left, top-right, bottom-left, bottom-right: index 3 - i is the opposite corner. */
    private static float[][] corners(RectF rect) {
        return new float[][]{{rect.left, rect.top}, {rect.right, rect.top}, {rect.left, rect.bottom}, {rect.right, rect.bottom}};
    }

    /** How near a corner, in image pixels, a touch grabs it: 24 dp on the screen. */
    private float handleRadius() {
        float scale = toView.mapRadius(1f);
        return 24 * getResources().getDisplayMetrics().density / (scale > 0 ? scale : 1);
    }
}
