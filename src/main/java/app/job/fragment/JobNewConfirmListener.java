/*
 * Confirm callback for an input dialog: on confirm it calls submitJob(true) on the held new-job
 * activity and does not use the text the dialog passes.
 */
package app.job.fragment;

import com.galvabex.zhongjie.activity.job.JobNewActivity;

import app.dialog.InputDialog;

public class JobNewConfirmListener implements InputDialog.InputListener {
    public final JobNewActivity activity;

    public JobNewConfirmListener(JobNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String info) {
        activity.submitJob(true);
    }
}
