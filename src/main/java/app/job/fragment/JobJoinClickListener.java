/*
 * Joins this row's job when tapped by passing the adapter and job id to LaowuJobAdapter.joinJob,
 * with both flags set to false.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.model.LaowuJob;

public class JobJoinClickListener implements View.OnClickListener {
    public final LaowuJobAdapter controller;
    public final LaowuJob job;

    public JobJoinClickListener(LaowuJobAdapter controller, LaowuJob job) {
        this.controller = controller;
        this.job = job;
    }

    @Override
    public void onClick(View v) {
        LaowuJobAdapter.joinJob(controller, job.getJobid(), false, false);
    }
}
