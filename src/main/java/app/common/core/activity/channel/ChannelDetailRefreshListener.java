package app.common.core.activity.channel;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvabex.zhongjie.activity.channel.ChannelDetailActivity;

/**
 * Pull to refresh on the channel: loads it again, unless a load is under way.
 */
public class ChannelDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ChannelDetailActivity activity;

    public ChannelDetailRefreshListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.loading) {
            activity.loadInfo();
        }
    }
}
