/*
 * Gives a sticker-layer view its place, size and rotation, and lets one finger drag it by moving
 * its x and y. A touch down first tells selectionListener and then turns on the border, which
 * onDraw strokes in white, 2 dp wide, around the view's bounds. Subclasses call place from their
 * setup and call super.onDraw after their own drawing, so the border stays on top.
 */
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
 * rotation, and that the finger drags. A touch tells the selection listener, then shows the
 * view's border.
 */
public abstract class MovableView extends View {

    public interface OnSelectListener {
        void onSelected(View view);
    }

    /**
     * Optional: when it is null, a touch still selects by showing the border but tells no one.
     */
    public OnSelectListener selectionListener;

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
        // The layout params are FrameLayout's, so the parent this is added to has to be a
        // FrameLayout.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (selectionListener != null) {
                    selectionListener.onSelected(this);
                }
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The step is measured in raw screen coordinates, so the finger's own motion does
                // not shift as the view moves under it.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
        }
        // This runs after every action, so the first MOVE measures from the DOWN point. For
        // example, DOWN at raw (10,10) and MOVE at (40,30) move the view by (30,20).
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
