/*
 * Cancels the join on this row's job when tapped, passing the adapter and the job's id to
 * LaowuJobAdapter.cancelJoin.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.model.LaowuJob;

public class JobJoinCancelClickListener implements View.OnClickListener {
    public final LaowuJobAdapter controller;
    public final LaowuJob job;

    public JobJoinCancelClickListener(LaowuJobAdapter controller, LaowuJob job) {
        this.controller = controller;
        this.job = job;
    }

    @Override
    public void onClick(View v) {
        LaowuJobAdapter.cancelJoin(controller, job.getJobid());
    }
}
