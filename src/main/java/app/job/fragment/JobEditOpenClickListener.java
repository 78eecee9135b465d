/*
 * Opens the job edit screen for the job shown on the detail screen, passing that job's id as the
 * jobid extra.
 */
package app.job.fragment;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobDetailActivity;
import com.galvabex.zhongjie.activity.job.JobEditActivity;

public class JobEditOpenClickListener implements View.OnClickListener{
    public final JobDetailActivity activity;

    public JobEditOpenClickListener(JobDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Until the detail screen holds a job there is no id to pass, so the tap is ignored.
        if (activity.job == null) return;
        Intent intent = new Intent(activity, JobEditActivity.class);
        intent.putExtra("jobid", activity.job.getJobid());
        activity.startActivity(intent);
    }
}
