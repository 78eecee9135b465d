/*
 * Shows a paged list of Ldcompany entries that can be pulled to refresh, loaded from
 * "/ldcompany/list.php" 20 per page. The setup mirrors the company list: an LdcompanyAdapter over
 * ldcompanies is wrapped in a HeaderFooterAdapter, handed to initList, and the first load is
 * started. Each response arrives as a JSON string and is parsed into LdcompanyListRet. onLoadMore
 * appends the parsed page; onRefresh reconciles the existing list position by position against the
 * fresh one, so only changed rows are redrawn.
 */
package com.galvabex.zhongjie.activity.more;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.Ldcompany;
import com.galvabex.zhongjie.model.LdcompanyListRet;

import common.text.StringUtils;
import app.main.core.ui.BaseListActivity;
import app.dialog.HeaderFooterAdapter;
import ui.more.LdcompanyAdapter;

import java.util.ArrayList;
import java.util.List;

public class LdcompanyListActivity extends BaseListActivity {

    public HeaderFooterAdapter adapter;
    /**
     * Shared with LdcompanyAdapter from onCreate onward; it is edited in place and never replaced.
     */
    public List<Ldcompany> ldcompanies = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_recycler_list);
        ((TextView) this.findViewById(R.id.title)).setText(this.getString(R.string.ldcompany));

        MySwipeRefreshLayout refreshLayout = this.findViewById(R.id.swiperefresh);
        refreshLayout.setEmptyStr(this.getString(R.string.ldcompany_list_empty));
        MyRecyclerView recyclerView = this.findViewById(R.id.recycler_list);

        LdcompanyAdapter ldcompanyAdapter = new LdcompanyAdapter(this, this.ldcompanies);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.adapter = new HeaderFooterAdapter(this, ldcompanyAdapter);
        recyclerView.setAdapter(this.adapter);

        super.initList(refreshLayout, recyclerView);
        // Both values are in place before loadData runs, so the initial request can pick them up.
        this.path = "/ldcompany/list.php";
        this.pageSize = 20;
        super.loadData();
    }

    @Override
    public void onLoadMore(String ret) {
        LdcompanyListRet ldcompanyListRet = StringUtils.fromJson(ret, LdcompanyListRet.class);
        int startPosition = this.ldcompanies.size();
        int stopPosition = ldcompanyListRet.getLdcompanyList().size();
        this.ldcompanies.addAll(ldcompanyListRet.getLdcompanyList());
        // notifyItemRangeInserted takes (start, count). With 40 rows present and a page of 7, it
        // reports (40, 7), meaning positions 40 to 46.
        this.adapter.notifyItemRangeInserted(startPosition, stopPosition);
    }

    @Override
    public void onRefresh(String ret) {
        LdcompanyListRet ldcompanyListRet = StringUtils.fromJson(ret, LdcompanyListRet.class);
        List<Ldcompany> ldcompanyList = ldcompanyListRet.getLdcompanyList();

        // Walks the fresh list by index. A position whose item is not equal is overwritten and
        // reported as changed; a position beyond the current size is appended and reported as
        // inserted.
        for (int i = 0; i < ldcompanyList.size(); ++i) {
            Ldcompany freshCompany = ldcompanyList.get(i);
            if (i < this.ldcompanies.size()) {
                if (!this.ldcompanies.get(i).equals(freshCompany)) {
                    this.ldcompanies.set(i, freshCompany);
                    this.adapter.notifyItemChanged(i);
                }
            } else {
                this.ldcompanies.add(i, freshCompany);
                this.adapter.notifyItemInserted(i);
            }
        }

        // Measured after the merge loop, so it is the larger of the two sizes; trimming below
        // happens only when the previous list was longer.
        int oldListSize = this.ldcompanies.size();
        int freshListSize = ldcompanyList.size();
        if (oldListSize > freshListSize) {
            // Counts down from the old end so each removal leaves the lower indices untouched.
            // With an old size of 4 and a fresh size of 1, indices 3, 2 and 1 are removed in that
            // order.
            for (int i = oldListSize; --i >= freshListSize; ) {
                this.ldcompanies.remove(i);
                this.adapter.notifyItemRemoved(i);
            }
        }

        // A refresh always brings the list back to the top.
        this.recyclerView.scrollToPosition(0);
    }
}
