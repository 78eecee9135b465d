/*
 * Reloads the job detail screen when the user pulls to refresh.
 */
package app.job.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.galvabex.zhongjie.activity.job.JobDetailActivity;

public class JobDetailRetryListener implements SwipeRefreshLayout.OnRefreshListener {
    public final JobDetailActivity activity;

    public JobDetailRetryListener(JobDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // While the activity's loading flag is set the pull is ignored, so a pull during a load
        // does not start a second one.
        if (activity.loading) return;
        activity.loadData();
    }
}
