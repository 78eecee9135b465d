/*
 * Records where each row was last touched, in raw screen coordinates, so the long-press menu can
 * open at the finger.
 */
package app.job.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class TouchPositionListener implements View.OnTouchListener {
    public final JobListAdapter owner;

    public TouchPositionListener(JobListAdapter adapter) {
        owner = adapter;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and move events update the position. Up and cancel leave the last value in
        // place.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                owner.touchX = (int) event.getRawX();
                owner.touchY = (int) event.getRawY();
                break;
        }
        // Returning false leaves the event unconsumed, so the view still detects its click and
        // long press.
        return false;
    }
}
