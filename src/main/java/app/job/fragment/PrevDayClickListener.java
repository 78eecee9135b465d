package app.job.fragment;

import android.view.View;

// 日期向前切换按钮
public class PrevDayClickListener implements View.OnClickListener {

    public final JobIndexFragment owner;

    public PrevDayClickListener(JobIndexFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Moves the selected date one day back through changeDate.
        JobIndexFragment.changeDate(owner, -1);
    }
}
