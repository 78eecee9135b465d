/*
 * Holds the comma-joined order ids chosen on the reminders screen and submits them once the
 * confirmation dialog is accepted.
 */
package app.order.list;

import com.galvabex.zhongjie.activity.order.RemindsOrderActivity;

import app.dialog.InputDialog;

public class RemindsConfirmCallback implements InputDialog.InputListener {

    public final RemindsOrderActivity activity;
    public final String orderIds;

    public RemindsConfirmCallback(RemindsOrderActivity activity, String orderIds) {
        this.activity = activity;
        this.orderIds = orderIds;
    }

    @Override
    public void onConfirm(String content) {
        // The ids were fixed when the dialog was created, so changing the checkboxes after opening
        // the dialog does not change what is submitted.
        RemindsOrderActivity.submitResult(this.activity, orderIds);
    }
}
