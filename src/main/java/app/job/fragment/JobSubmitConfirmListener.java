/*
 * When the user confirms, this joins the job through the adapter's joinJob, passing true and the
 * adapter's openDetailAfterJoin setting.
 */
package app.job.fragment;

import app.dialog.InputDialog;

public class JobSubmitConfirmListener implements InputDialog.InputListener {
    public final LaowuJobAdapter owner;
    public final String jobId;

    public JobSubmitConfirmListener(LaowuJobAdapter owner, String jobId) {
        this.owner = owner;
        this.jobId = jobId;
    }

    @Override
    public void onConfirm(String result) {
        // The text from the dialog is not used; only the job id given at construction matters.
        LaowuJobAdapter.joinJob(owner, jobId, true, owner.openDetailAfterJoin);
    }
}
