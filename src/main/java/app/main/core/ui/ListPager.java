package app.main.core.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;

import org.json.JSONObject;

import app.dialog.HeaderFooterAdapter;
import app.util.HttpClient;
import app.util.ToastUtil;

/**
 * The paging of a list screen (BaseListActivity, BaseListFragment): the first page on start and on a
 * pull, the next one when the list is scrolled to its end while rows are missing, the footer
 * while it loads, and the empty text. Only the reply to the latest request is taken, so a
 * refresh drops a load-more that is still under way.
 */
public class ListPager extends Handler implements SwipeRefreshLayout.OnRefreshListener {

    /** The list the pager serves. */
    public interface Host {
        /** The URL of the page that starts at this row. */
        String listUrl(int start);

        int getTotal();

        void setTotal(int total);

        void onRefresh(String json);

        void onLoadMore(String json);
    }

    public final Host host;

    public final MySwipeRefreshLayout refreshLayout;

    public final RecyclerView recyclerView;

    public boolean isLoading;

    /** The latest request; a reply to an older one is dropped. */
    public int seq;

    public boolean loadingMore;

    public ListPager(Host host, MySwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(Looper.getMainLooper());
        this.host = host;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /** Rows the list holds, header and footer aside. */
    public int rows() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            return ((HeaderFooterAdapter) adapter).wrappedAdapter.getItemCount();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The pull. */
    @Override
    public void onRefresh() {
        loadFirst();
    }

    public void loadFirst() {
        refreshLayout.setRefreshing(true);
        send(false, 0);
    }

    public void loadMore() {
        if (isLoading || rows() >= host.getTotal()) {
            return;
        }
        footer(R.string.loading_more);
        send(true, rows());
    }

    public void send(boolean more, int start) {
        isLoading = true;
        loadingMore = more;
        HttpClient.getInstance().get(host.listUrl(start), ++seq, this);
    }

    /** The footer's text; the footer is added by the first load-more. */
    public void footer(int text) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter footerAdapter = (HeaderFooterAdapter) adapter;
            if (footerAdapter.footerView == null && text != R.string.loading_more) {
                return;
            }
            footerAdapter.addFooter();
            ((TextView) footerAdapter.footerView).setText(text);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != seq) {
            return;
        }
        isLoading = false;
        refreshLayout.setRefreshing(false);
        String json = (String) msg.obj;
        try {
            if (TextUtils.equals(json, "error")) {
                throw new IllegalStateException(refreshLayout.getContext().getString(R.string.network_error));
            }
            JSONObject reply = new JSONObject(json);
            if (reply.optInt("ret") != 1) {
                throw new IllegalStateException(reply.optString("message"));
            }
            host.setTotal(reply.optInt("total"));
            if (loadingMore) {
                host.onLoadMore(json);
            } else {
                host.onRefresh(json);
            }
        } catch (Exception e) {
            ToastUtil.show(refreshLayout.getContext(), e.getMessage(), Toast.LENGTH_SHORT);
        }
        footer(rows() < host.getTotal() ? R.string.pull_more : R.string.no_more);
        refreshLayout.setEmpty(rows() == 0);
    }
}
