package app.job.fragment;

import android.view.View;

public class JobDeleteClickListener implements View.OnClickListener {

    public final JobActionDialog owner;


    public JobDeleteClickListener(final JobActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        JobActionDialog jobActionDialog = this.owner;
        // Calls joinJob with both flags false for the dialog's current job, then closes the popup.
        JobActionDialog.joinJob(jobActionDialog, jobActionDialog.currentJob.getJobid(), false, false);
        this.owner.popupWindow.dismiss();
    }
}
