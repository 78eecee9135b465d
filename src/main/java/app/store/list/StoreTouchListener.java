/*
 * Records where the finger is on a store row, in screen coordinates, so that the long-press menu
 * can open at that point.
 */
package app.store.list;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class StoreTouchListener implements View.OnTouchListener {
    public final StoreAdapter adapter;

    public StoreTouchListener(StoreAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //获取相对屏幕的坐标，即以屏幕左上角为原点
                adapter.touchX =  (int) event.getRawX();
                adapter.touchY = (int) event.getRawY();
                break;
        }
        // Returning false leaves the event to the view, so clicks and long presses still fire.
        return false;
    }
}
