package gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two (pinch).
 */
public class PhotoTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float startDistance, startScale;
    private boolean dragging, pinching;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event, view);
                startScale = view.getScaleX();
                dragging = false;
                pinching = startDistance > 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (pinching) {
                    float scale = startScale * distance(event, view) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            default:
                // A finger lifted: the gesture ends, and the next one starts with a new touch.
                dragging = false;
                pinching = false;
        }
        return true;
    }

    // The fingers' distance as the screen sees it: the event's coordinates are the view's own,
    // which shrink as the view is scaled.
    private static float distance(MotionEvent event, View view) {
        return view.getScaleX() * (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
