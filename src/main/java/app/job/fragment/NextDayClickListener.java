/*
 * Forwards a click to JobIndexFragment.changeDate with its owner and a step of 1, where
 * PrevDayClickListener passes -1.
 */
package app.job.fragment;

import android.view.View;

// 日期向后切换按钮
public class NextDayClickListener implements View.OnClickListener {

    public final JobIndexFragment owner;

    public NextDayClickListener(JobIndexFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        JobIndexFragment.changeDate(owner, 1);
    }
}
