package app.client.core.activity.order;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

import app.dialog.InputDialog;

/**
 * Adds the orders again, also for the workers who already have one that day.
 */
public class SubmitConfirm implements InputDialog.InputListener {

    public final ReaderActivity activity;

    public SubmitConfirm(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String input) {
        ReaderActivity.submitOrder(activity, true);
    }
}
