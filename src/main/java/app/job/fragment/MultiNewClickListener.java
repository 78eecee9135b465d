/*
 * A tap submits the forms through JobMultiNewActivity.submitForms with false; the confirm-dialog
 * path passes true instead.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.activity.job.JobMultiNewActivity;

public class MultiNewClickListener implements View.OnClickListener {
    public final JobMultiNewActivity owner;

    public MultiNewClickListener(JobMultiNewActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        JobMultiNewActivity.submitForms(owner, false);
    }
}
