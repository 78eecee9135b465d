/*
 * Shows a paged list of companies that can be pulled to refresh, fetched from "/company/list.php"
 * 20 items at a time. onCreate wraps a CompanyAdapter over the companies list in a
 * HeaderFooterAdapter, passes the views to BaseListActivity.initList, sets path and page size,
 * then starts the first load. onLoadMore and onRefresh each receive a raw JSON response string,
 * parse it into CompanyListRet, and change the shared companies list in place. They notify the
 * wrapper adapter of the exact positions that changed.
 */
package com.galvabex.zhongjie.activity.more;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.Company;
import com.galvabex.zhongjie.model.CompanyListRet;

import common.text.StringUtils;
import app.main.core.ui.BaseListActivity;
import app.dialog.HeaderFooterAdapter;
import ui.more.CompanyAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompanyListActivity extends BaseListActivity {

    public HeaderFooterAdapter adapter;
    /**
     * Backing list handed to CompanyAdapter in onCreate; it is only mutated and never reassigned,
     * so the adapter keeps seeing the same list.
     */
    public List<Company> companies = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_recycler_list);
        ((TextView) this.findViewById(R.id.title)).setText(this.getString(R.string.factory));

        MySwipeRefreshLayout refreshLayout = this.findViewById(R.id.swiperefresh);
        refreshLayout.setEmptyStr(this.getString(R.string.factory_list_empty));
        MyRecyclerView recyclerView = this.findViewById(R.id.recycler_list);

        CompanyAdapter companyAdapter = new CompanyAdapter(this, this.companies);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.adapter = new HeaderFooterAdapter(this, companyAdapter);
        recyclerView.setAdapter(this.adapter);

        super.initList(refreshLayout, recyclerView);
        // path and pageSize are assigned before loadData so the first load can use them.
        this.path = "/company/list.php";
        this.pageSize = 20;
        super.loadData();
    }

    @Override
    public void onLoadMore(String ret) {
        CompanyListRet companyListRet = StringUtils.fromJson(ret, CompanyListRet.class);
        int startPosition = this.companies.size();
        int stopPosition = companyListRet.getCompanyList().size();
        this.companies.addAll(companyListRet.getCompanyList());
        // The second argument is an item count, not an end index: with 20 items already shown and
        // 20 new ones, this notifies (20, 20), covering positions 20 to 39.
        this.adapter.notifyItemRangeInserted(startPosition, stopPosition);
    }

    @Override
    public void onRefresh(String ret) {
        CompanyListRet companyListRet = StringUtils.fromJson(ret, CompanyListRet.class);
        List<Company> freshCompanies = companyListRet.getCompanyList();

        // Reconciles by index instead of clearing. Equal items are left alone, a differing item is
        // replaced with a change notification, and positions past the old end are appended with
        // insert notifications.
        for (int i = 0; i < freshCompanies.size(); ++i) {
            Company freshCompany = freshCompanies.get(i);
            if (i < this.companies.size()) {
                if (!this.companies.get(i).equals(freshCompany)) {
                    this.companies.set(i, freshCompany);
                    this.adapter.notifyItemChanged(i);
                }
            } else {
                this.companies.add(i, freshCompany);
                this.adapter.notifyItemInserted(i);
            }
        }

        // Read after the loop above, so this is the larger of the old and fresh sizes; it only
        // exceeds freshListSize when the old list was longer.
        int oldListSize = this.companies.size();
        int freshListSize = freshCompanies.size();
        if (oldListSize > freshListSize) {
            // Removes from the end so earlier indices do not shift. With 5 old items and 3 fresh
            // ones, index 4 is removed first, then index 3.
            for (int i = oldListSize; --i >= freshListSize; ) {
                this.companies.remove(i);
                this.adapter.notifyItemRemoved(i);
            }
        }

        // After a refresh the view goes back to the first item.
        this.recyclerView.scrollToPosition(0);
    }
}
