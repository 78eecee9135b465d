package app.job.fragment;

import android.view.View;

public class JobDeleteClickListener implements View.OnClickListener {

    public final LaowuJobAdapter owner;


    public JobDeleteClickListener(final LaowuJobAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LaowuJobAdapter jobActionDialog = this.owner;
        // Calls joinJob with both flags false for the dialog's current job, then closes the popup.
        LaowuJobAdapter.joinJob(jobActionDialog, jobActionDialog.currentJob.getJobid(), false, false);
        this.owner.popupWindow.dismiss();
    }
}
