/*
 * Handles the detail item in the job menu: it opens the selected job's detail screen, then closes
 * the menu.
 */
package app.job.fragment;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobInfoActivity;

public class OpenJobInfoListener implements View.OnClickListener {
    public final JobListAdapter owner;

    public OpenJobInfoListener(JobListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, JobInfoActivity.class);
        // selectedJob was set by JobLongClickListener just before the menu was shown.
        intent.putExtra("jobid", owner.selectedJob.getJobid());
        owner.context.startActivity(intent);
        owner.menuPopup.dismiss();
    }
}
