/*
 * Confirm callback for an input dialog: when the user confirms, it resubmits the job in the held
 * edit activity with the flag true, ignoring the dialog text.
 */
package app.job.fragment;

import com.galvabex.zhongjie.activity.job.JobEditActivity;

import app.dialog.InputDialog;

public class JobEditConfirmListener implements InputDialog.InputListener {
    public final JobEditActivity activity;

    public JobEditConfirmListener(JobEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String info) {
        JobEditActivity.submitJob(activity, true);
    }
}
