/*
 * Turns touches into left or right swipe callbacks. onTouch hands each event to a gesture
 * detector, and its fling handler checks the distance, direction and speed before calling
 * onSwipeLeft or onSwipeRight. Both callbacks do nothing until a subclass overrides them.
 */
package util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a left fling from a right one; callers override onSwipeLeft and onSwipeRight.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    static final int MIN_DISTANCE = 100;
    static final int MIN_VELOCITY = 100;

    GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float dx = end.getX() - start.getX();
                // A fling counts only if it moves at least 100 pixels sideways, moves more
                // sideways than vertically, and has a horizontal speed of at least 100 pixels per
                // second; for example, dx -300 with dy 0 passes.
                if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(end.getY() - start.getY())
                        || Math.abs(velocityX) < MIN_VELOCITY)
                    return false;
                // A positive dx means the finger moved right, so -300 gives onSwipeLeft.
                if (dx > 0)
                    onSwipeRight();
                else
                    onSwipeLeft();
                // Returning true marks the fling as handled; a rejected fling returns false so
                // other handling can proceed.
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
