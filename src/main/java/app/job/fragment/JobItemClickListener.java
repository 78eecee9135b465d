/*
 * Opens the job detail screen for the row that was tapped, passing the job's id as the "jobid"
 * extra.
 */
package app.job.fragment;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobInfoActivity;
import com.galvabex.zhongjie.model.Job;

public class JobItemClickListener implements View.OnClickListener {
    public final JobListAdapter adapter;
    /**
     * Bound to the row's job in onBindViewHolder, so a tap opens the job shown at bind time.
     */
    public final Job job;

    public JobItemClickListener(JobListAdapter adapter, Job job) {
        this.adapter = adapter;
        this.job = job;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, JobInfoActivity.class);
        intent.putExtra("jobid", job.getJobid());
        adapter.context.startActivity(intent);
    }
}
