/*
 * Handles the delete item in the job list's long-press menu. It opens a confirmation dialog for
 * the selected job, then closes the menu.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.R;

import app.dialog.InputDialog;

public class DeleteJobListener implements View.OnClickListener {
    public final JobListAdapter owner;

    public DeleteJobListener(JobListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // selectedJob is set by JobLongClickListener before the menu opens, so it is the
        // long-pressed row. The id is read now so the confirm step keeps it.
        String jobId = owner.selectedJob.getJobid();
        String message = owner.context.getString(R.string.confirm_del_job);
        InputDialog dialog = new InputDialog(owner.context, message);
        dialog.confirmListener = new DeleteJobConfirmListener(owner, jobId);
        dialog.show();
        owner.menuPopup.dismiss();
    }
}
