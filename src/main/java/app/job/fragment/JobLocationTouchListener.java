/*
 * Records where a finger last went down or moved on a job row, so a later long press can place its
 * popup there.
 */
package app.job.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class JobLocationTouchListener implements View.OnTouchListener {
    public final LaowuJobAdapter controller;

    public JobLocationTouchListener(LaowuJobAdapter controller) {
        this.controller = controller;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventAction = event.getAction();
        if(eventAction == MotionEvent.ACTION_DOWN || eventAction == MotionEvent.ACTION_MOVE){
            // Raw coordinates are screen positions, not offsets within the row.
            controller.touchX = (int) event.getRawX();
            controller.touchY = (int) event.getRawY();
        }
        // Returning false leaves the event unconsumed, so clicks and long presses still reach the
        // view.
        return false;
    }
}
