/*
 * Shows one sticker bitmap through a matrix inside a view that fills its layer. onSizeChanged fits
 * and centres the bitmap once, onDraw draws it along with, while in edit, a white border and a red
 * delete handle, and onTouchEvent turns touches into delete, select and drag calls. All of this
 * state lives in the matrix, so the border, the handle and the hit test all follow bounds(), the
 * bitmap's rectangle mapped through it. The listener has to be set before the first touch on the
 * bitmap, since it is called without a null check.
 */
package stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker in the frame editor. The view fills its layer; the bitmap starts centred, at most
 * the layer's size, and the finger drags it. While in edit it shows a border and a delete handle
 * at its top-left corner. Touches off the bitmap pass to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onSelected(StickerView sticker);

        void onBringToFront(StickerView sticker);
    }

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Stays false until the first size change after setBitmap, so a later resize does not
     * re-centre a sticker the user has moved.
     */
    private boolean placed;
    private boolean inEdit;
    private boolean dragging;
    private float lastX, lastY;
    private OperationListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp, used both to draw the handle and as its hit radius.
     */
    private final float handleRadius;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (!placed && bitmap != null && width > 0) {
            // Only ever shrinks. A 400x400 bitmap in a 1000x500 layer keeps scale 1 and is moved
            // by (300,50); a 2000x1000 bitmap in the same layer gets scale 0.5 and is moved by
            // (0,0).
            float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    private RectF bounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            RectF bounds = bounds();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.drawRect(bounds, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, paint);
            // Black is set back after the red handle, so the shared paint does not stay red.
            paint.setColor(Color.BLACK);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = bounds();
                // The handle is tested before the bounds, because its circle is centred on the
                // corner and three quarters of it lie outside the bitmap.
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= handleRadius) {
                    listener.onDelete();
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    // Returning false on DOWN keeps the rest of this gesture away from this view,
                    // so it passes to the views below.
                    return false;
                }
                listener.onSelected(this);
                // The sticker is both selected and brought to the front; the listener decides what
                // each of these does.
                listener.onBringToFront(this);
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Only the translation is changed, so the scale set in onSizeChanged stays as
                    // it is.
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            default:
                // Any UP, CANCEL or pointer change ends the drag; the next one needs a new DOWN on
                // the bitmap.
                dragging = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
