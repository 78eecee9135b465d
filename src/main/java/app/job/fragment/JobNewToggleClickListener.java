/*
 * Submits the new job on tap by calling the activity's submitJob with false.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.activity.job.JobNewActivity;

public class JobNewToggleClickListener implements View.OnClickListener {
    public final JobNewActivity activity;

    public JobNewToggleClickListener(JobNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitJob(false);
    }
}
