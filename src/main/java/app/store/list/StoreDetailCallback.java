/*
 * Reloads the store detail when the user pulls to refresh, ignoring pulls made while a load is
 * already running so that requests do not overlap.
 */
package app.store.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvabex.zhongjie.activity.store.StoreDetailActivity;

public class StoreDetailCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final StoreDetailActivity activity;

    public StoreDetailCallback(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.loading)
            return;
        activity.loadStoreInfo();
    }
}
