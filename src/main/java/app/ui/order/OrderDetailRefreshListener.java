/*
 * Handles the swipe-to-refresh gesture for OrderDetailActivity: when the activity's loading flag
 * is true the gesture is dropped, otherwise OrderDetailActivity.reload is called with the
 * activity.
 */
package app.ui.order;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.galvabex.zhongjie.activity.order.OrderDetailActivity;

public class OrderDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OrderDetailActivity activity;

    public OrderDetailRefreshListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.loading) {
            return;
        }
        OrderDetailActivity.reload(activity);
    }
}
