/*
 * Tests the factory and labour company lists opened from the More tab, which both extend
 * BaseListActivity and load their pages from the server's company and ldcompany tables through
 * pager. Rows are added, removed or cleared in those tables between loads to show that refreshes
 * and page requests follow the server.
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.more.CompanyListActivity;
import com.galvabex.zhongjie.activity.more.LdcompanyListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import app.main.core.ui.BaseListActivity;

public class MoreListsTest extends AppTestBase {

    /**
     * The seed holds three factories; a row inserted at index 0 shows first after pager.onRefresh,
     * so the list keeps the server's order.
     */
    @Test
    public void theFactoryListShowsTheStoredFactoriesAndAPullReloadsThem() throws Exception {
        loggedIn();
        IndexActivity index = launch(IndexActivity.class);
        moreRow(index, R.id.layout_company).performClick();
        CompanyListActivity list = next(index, CompanyListActivity.class);
        waitFor(() -> list.companies.size() == 3);
        assertEquals("富士康科技园", list.companies.get(0).getName());
        assertEquals(list.getString(R.string.factory), ((TextView) list.findViewById(R.id.title)).getText().toString());

        api.table("company").add(0, company(9));
        list.pager.onRefresh();
        waitFor(() -> list.companies.size() == 4);
        assertEquals("工厂9", list.companies.get(0).getName());
    }

    @Test
    public void theLabourCompanyListShowsItsOwnTitleAndItsEmptyText() throws Exception {
        loggedIn();
        IndexActivity index = launch(IndexActivity.class);
        moreRow(index, R.id.layout_ldcompany).performClick();
        LdcompanyListActivity list = next(index, LdcompanyListActivity.class);
        // Two labour companies are seeded, and refreshLayout.empty stays false while there are
        // rows.
        waitFor(() -> list.ldcompanies.size() == 2);
        assertEquals("众鑫劳务", list.ldcompanies.get(0).getName());
        assertEquals(list.getString(R.string.ldcompany), ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertTrue(!list.refreshLayout.empty);

        // With the table emptied, a new screen loads zero rows and shows the ldcompany empty text;
        // the pager must be idle before that is checked.
        api.table("ldcompany").clear();
        LdcompanyListActivity empty = launch(LdcompanyListActivity.class);
        waitFor(() -> !empty.pager.isLoading && empty.total == 0 && empty.refreshLayout.empty);
        assertEquals(list.getString(R.string.ldcompany_list_empty), empty.refreshLayout.emptyStr);
    }

    @Test
    public void pagesFollowOneAnotherUntilTheLastAndARefreshStartsOver() throws Exception {
        loggedIn();
        List<JsonObject> rows = api.table("company");
        rows.clear();
        // 45 rows in pages of 20 give 20, then 40, then 45. Once the last page is in, the footer
        // reads no_more and another scroll sends no request, so pager.seq does not change.
        for (int i = 0; i < 45; i++) {
            rows.add(company(i));
        }
        CompanyListActivity list = launch(CompanyListActivity.class);
        waitFor(() -> list.companies.size() == 20);
        assertEquals(45, list.total);

        scrollToEnd(list);
        waitFor(() -> list.companies.size() == 40);
        assertEquals("工厂20", list.companies.get(20).getName());
        scrollToEnd(list);
        waitFor(() -> list.companies.size() == 45);
        assertEquals(list.getString(R.string.no_more), ((TextView) list.adapter.footerView).getText().toString());
        int requests = list.pager.seq;
        scrollToEnd(list);
        assertEquals("the last page asks for no more", requests, list.pager.seq);

        // Cutting the table to 25 rows and refreshing restarts at the first page: 20 rows with
        // total 25, then the last 5 on the next scroll, ending at 工厂24.
        rows.subList(25, 45).clear();
        list.pager.onRefresh();
        waitFor(() -> list.companies.size() == 20);
        assertEquals(25, list.total);
        scrollToEnd(list);
        waitFor(() -> list.companies.size() == 25);
        assertEquals("工厂24", list.companies.get(24).getName());
    }

    /**
     * Scrolls to the last adapter item, which may be the footer, then runs the main looper once so
     * the load that the scroll triggers gets sent.
     */
    public void scrollToEnd(BaseListActivity list) throws Exception {
        list.recyclerView.scrollToPosition(list.recyclerView.getAdapter().getItemCount() - 1);
        waitFor(() -> true);
    }

    /**
     * e.g. company(9) gives companyid 109, name 工厂9 and address 地址9.
     */
    public static JsonObject company(int i) {
        JsonObject row = new JsonObject();
        row.addProperty("companyid", String.valueOf(100 + i));
        row.addProperty("name", "工厂" + i);
        row.addProperty("address", "地址" + i);
        return row;
    }
}
