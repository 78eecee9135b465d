/*
 * Turns a swipe-to-refresh gesture into a reload of the company info screen.
 */
package app.ui.company;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;

public class CompanyInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CompanyInfoActivity activity;

    public CompanyInfoRefreshListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A pull while a load is already running is ignored, so overlapping loadData calls are not
        // started.
        if (activity.isLoading) {
            return;
        }
        activity.loadData();
    }
}
