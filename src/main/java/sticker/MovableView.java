package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view of the background editor's sticker layer that sits at a place and size, turned by a
 * rotation, and that the finger drags. A touch selects it, which shows its border.
 */
public abstract class MovableView extends View {

    private boolean borderVisible;
    private float lastX, lastY;
    private final Paint borderPaint = new Paint();

    protected MovableView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    protected void place(int x, int y, int width, int height, float rotation) {
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
        setX(x);
        setY(y);
        setRotation(rotation);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }

    /** Tells the selection listener; the border shows after it. */
    protected abstract void onTouched();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouched();
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (borderVisible) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }
}
