/*
 * Handles the popup action that either opens the job already joined from the current row or joins
 * it now.
 */
package app.job.fragment;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobInfoActivity;

public class PopupJoinAndInfoListener implements View.OnClickListener {
    public final LaowuJobAdapter owner;

    public PopupJoinAndInfoListener(LaowuJobAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A positive joinjobid means a joined job already exists, so that job's detail screen
        // opens. Zero or below joins the current job with both flags set to true.
        if (owner.currentJob.getJoinjobid() > 0) {
            Intent intent = new Intent(owner.context, JobInfoActivity.class);
            intent.putExtra("jobid", String.valueOf(owner.currentJob.getJoinjobid()));
            owner.context.startActivity(intent);
        } else {
            LaowuJobAdapter.joinJob(owner, owner.currentJob.getJobid(), true, true);
        }
        // The popup closes in both cases.
        owner.popupWindow.dismiss();
    }
}
