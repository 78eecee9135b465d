package app.job.fragment;

import com.galvabex.zhongjie.activity.job.JobDetailActivity;

public class JobDetailRetryListener implements c.q.a.e_2.h {
    public final JobDetailActivity activity;

    public JobDetailRetryListener(JobDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Skips the retry while a load is already running, so no duplicate request starts.
        if (activity.loading) return;
        activity.loadData();
    }
}
