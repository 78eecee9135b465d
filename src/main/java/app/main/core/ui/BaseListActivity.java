/*
 * Keeps the settings a list screen fills in and answers a ListPager's callbacks for URLs, the
 * total and each page's JSON. initList must run before loadData, because pager stays null until
 * then. listUrl reads path, params and pageSize at each request, so changing them affects only
 * later pages.
 */
package app.main.core.ui;

import android.os.Bundle;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;

import app.dialog.LoadingDialog;
import app.main.core.activity.BaseActivity;
import common.util.AppUtils;

/**
 * A screen of one paged list (see ListPager): GET path with params, start and num; the first
 * page reaches onRefresh, the next ones onLoadMore.
 */
public class BaseListActivity extends BaseActivity implements ListPager.Host {

    public String path = "";

    public String params = "";

    public int pageSize = 20;

    public int total;

    public MySwipeRefreshLayout refreshLayout;

    public MyRecyclerView recyclerView;

    public ListPager pager;

    public LoadingDialog loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = new LoadingDialog(this, getString(R.string.loading), R.drawable.upload_anim, R.style.DialogCustom);
    }

    public void initList(MySwipeRefreshLayout refreshLayout, MyRecyclerView recyclerView) {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        pager = new ListPager(this, refreshLayout, recyclerView);
    }

    /** The first page, with the current params. */
    public void loadData() {
        pager.loadFirst();
    }

    @Override
    public String listUrl(int start) {
        // For params "a=1", start 40 and pageSize 20, the query passed to buildUrl with path is
        // "a=1&start=40&num=20".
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

    /**
     * Does nothing here; a subclass overrides this and onLoadMore to turn each reply into rows.
     */
    @Override
    public void onRefresh(String json) {
    }

    @Override
    public void onLoadMore(String json) {
    }
}
