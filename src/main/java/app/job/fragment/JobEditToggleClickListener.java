/*
 * Submits the job from the edit screen on tap by calling JobEditActivity.submitJob with false as
 * its flag.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.activity.job.JobEditActivity;

public class JobEditToggleClickListener implements View.OnClickListener {
    public final JobEditActivity activity;

    public JobEditToggleClickListener(JobEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JobEditActivity.submitJob(activity, false);
    }
}
