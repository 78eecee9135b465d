/*
 * Makes the new-job screen's date group visible. Nothing here hides it again.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.activity.job.JobNewActivity;

public class ShowFieldListener implements View.OnClickListener {
    public final JobNewActivity owner;

    public ShowFieldListener(JobNewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dateGroup.setVisibility(View.VISIBLE);
    }
}
