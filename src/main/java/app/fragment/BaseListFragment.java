package app.fragment;

import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;

import app.job.BaseFragment;
import app.main.core.ui.ListPager;
import common.util.AppUtils;

/**
 * A tab or page of one paged list (see ListPager), as BaseListActivity is for screens.
 */
public class BaseListFragment extends BaseFragment implements ListPager.Host {

    public String path = "";

    public String params = "";

    public int pageSize = 20;

    public int total;

    public MySwipeRefreshLayout refreshLayout;

    public MyRecyclerView recyclerView;

    public ListPager pager;

    public void initList(MySwipeRefreshLayout refreshLayout, MyRecyclerView recyclerView) {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        pager = new ListPager(this, refreshLayout, recyclerView);
    }

    /** The first page, with the current params. */
    public void loadData() {
        pager.loadFirst();
    }

    /** Empties the list, as a first page with no rows would. */
    public void resetList() {
        total = 0;
        onRefresh("{\"ret\":1,\"total\":0}");
    }

    @Override
    public String listUrl(int start) {
        return AppUtils.buildUrl(path, params + "&start=" + start + "&num=" + pageSize);
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void onRefresh(String json) {
    }

    @Override
    public void onLoadMore(String json) {
    }
}
