/*
 * Confirm handler for an input dialog that closes the reader activity; the text typed in the
 * dialog is not used.
 */
package app.client.core.activity.order;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

import app.dialog.InputDialog;

public class FinishConfirm implements InputDialog.InputListener {

    public final ReaderActivity activity;

    public FinishConfirm(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String input) {
        activity.finish();
    }
}
