/*
 * Draws a drawable resource as a sticker stretched over the view's whole bounds, through one paint
 * whose alpha and colour filter carry the two bar values. setComponentInfo decodes the bitmap and
 * places the view through MovableView, so it has to run before the first draw. onDraw draws the
 * sticker first and then lets MovableView draw its border on top of it.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A sticker of the background editor, drawn over its whole view, with an alpha (0..255) and a hue
 * turn (0..360 degrees) set from the sticker bars.
 */
public class EditableStickerView extends MovableView {

    private Bitmap bitmap;
    /**
     * Both bar values start neutral, 255 alpha and 0 degrees, and the getters hand them back so
     * the bars can show this sticker's own values again.
     */
    private int alphaProg = 255;
    private int hueProg = 0;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public EditableStickerView(Context context) {
        super(context);
    }

    public void setComponentInfo(StickerInfo info) {
        bitmap = BitmapFactory.decodeResource(getResources(), info.resId);
        place(info.x, info.y, info.width, info.height, info.rotation);
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        paint.setAlpha(alphaProg);
        invalidate();
    }

    public int getHueProg() {
        return hueProg;
    }

    /** Turns the hue by the degrees, keeping the luminance (the usual hue-rotate matrix). */
    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;
        double angle = Math.toRadians(hueProg);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float r = 0.213f, g = 0.715f, b = 0.072f;
        // At 0 degrees cos is 1 and sin is 0, and the matrix reduces to the identity. At 120
        // degrees (cos -0.5, sin about 0.866) pure red gives red -0.365, green 0.443 and blue
        // -0.362; clamped, that is about (0, 113, 0), so red turns green.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rectangle takes the whole bitmap, so it is stretched to the view's current
        // size.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        super.onDraw(canvas);
    }
}
