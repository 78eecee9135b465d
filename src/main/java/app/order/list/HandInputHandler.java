package app.order.list;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

import app.dialog.WorkerSearchDialog;

/**
 * Ties the hand input dialog to the reader: a checked entry becomes a card of the reader.
 */
public class HandInputHandler implements WorkerSearchDialog.WorkerCallback {

    public final ReaderActivity activity;

    public HandInputHandler(ReaderActivity activity) {
        this.activity = activity;
    }
}
