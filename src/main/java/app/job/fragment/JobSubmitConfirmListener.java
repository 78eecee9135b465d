package app.job.fragment;

import app.dialog.InputDialog;

public class JobSubmitConfirmListener implements InputDialog.InputListener {
    public final JobActionDialog owner;
    public final String jobId;

    public JobSubmitConfirmListener(JobActionDialog owner, String jobId) {
        this.owner = owner;
        this.jobId = jobId;
    }

    @Override
    public void onConfirm(String result) {
        // Joins with the id captured at construction. Opening the detail afterwards follows the
        // owner's openDetailAfterJoin flag.
        JobActionDialog.joinJob(owner, jobId, true, owner.openDetailAfterJoin);
    }
}
