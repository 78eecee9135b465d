package app.client.core.activity.order;

import android.view.KeyEvent;
import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

/**
 * Leaves the reader as the back key does: with cards listed, only after a confirmation.
 */
public class BackClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public BackClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.idCardMap.isEmpty()) {
            activity.finish();
        } else {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
}
