/*
 * Keeps a worker's ID number for an InputDialog and, on confirm, passes it with the typed reason
 * and the stored activity to WorkerInfoActivity.requestBlackSet.
 */
package app.main.core.ui.worker;

import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;

import app.dialog.InputDialog;

/**
 * Blacklists the worker with the reason given.
 */
public class BlacklistReasonConfirmListener implements InputDialog.InputListener {

    public final WorkerInfoActivity activity;
    public final String idcardno;

    public BlacklistReasonConfirmListener(WorkerInfoActivity activity, String idcardno) {
        this.activity = activity;
        this.idcardno = idcardno;
    }

    @Override
    public void onConfirm(String reason) {
        WorkerInfoActivity.requestBlackSet(activity, idcardno, reason);
    }
}
