package app.job.fragment;

import android.view.View;

// 日期向前切换按钮
public class PrevYearClickListener implements View.OnClickListener {

    public final JobIndexFragment owner;

    public PrevYearClickListener(JobIndexFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Moves the selected date one step back through shiftDate.
        JobIndexFragment.changeDate(owner, -1);
    }
}
