/*
 * Tests the Orders tab of the home screen against the server's order table. open() moves seeded
 * order 1 to today and adds a copy with other fields, logs staff 1 in, and waits until the tab
 * lists both; each test starts with it and keeps index and tab in fields. Filters, searches and
 * day changes are checked both on the list and on the query the tab sent, read back with
 * AppUtils.parseQuery(tab.params).
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.order.OrderDetailActivity;
import com.galvabex.zhongjie.activity.order.OrderEditActivity;
import com.galvabex.zhongjie.activity.order.OrderStatActivity;
import com.galvabex.zhongjie.activity.order.RemindsActivity;
import com.galvabex.zhongjie.activity.order.RemindsOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.order.list.OrderListAdapter;
import app.order.list.OrderListFragment;
import common.util.AppUtils;

/** The Orders tab: the day's orders, their filters, several orders at once, and the menu. */
public class OrderListTest extends AppTestBase {

    /**
     * Set by open(): the home screen and its Orders tab.
     */
    public IndexActivity index;
    public OrderListFragment tab;

    /** Today: Li Si (a general worker by a fellow villager) and Wang (a welder, no channel, by staff 2). */
    public void open() throws Exception {
        // Order 1 is moved to today so that the tab's default day lists it; the copy keeps its
        // other fields, such as the 20元/小时 fee.
        JsonObject lisi = api.find("order", "orderid", "1");
        lisi.addProperty("day", LocalDate.now().toString());
        JsonObject wang = lisi.deepCopy();
        // Each pair overrides one field of the copy: a new id, name, ID card number and job, an
        // empty channel, and staff 2.
        for (String[] field : new String[][]{{"orderid", "2"}, {"name", "王五"}, {"idcardno", "440303199202021111"},
                {"job", "焊工"}, {"channel", ""}, {"staffid", "2"}, {"staff", "员工2"}}) {
            wang.addProperty(field[0], field[1]);
        }
        api.table("order").add(wang);
        loggedIn();
        index = launch(IndexActivity.class);
        tab = (OrderListFragment) index.fragments.get(index.titles.indexOf(index.getString(R.string.tab_order)));
        // The orders appear only once the tab's first reply arrives.
        waitFor(() -> tab.orderList.size() == 2);
    }

    public View orderRow(int position) {
        return row(tab.recyclerView, position);
    }

    @Test
    public void theTabListsTheDaysOrdersAndFiltersThemByJobAndKeyword() throws Exception {
        open();
        assertEquals("共2家", tab.orderCountText.getText().toString());
        // The job picker offers three choices; picking the third, 焊工, leaves only 王五, and choice 0
        // brings both orders back.
        tab.rootView.findViewById(R.id.layout_job).performClick();
        assertEquals(3, tab.selectLayout.getChildCount());
        tab.selectLayout.getChildAt(2).performClick();
        waitFor(() -> tab.orderList.size() == 1);
        assertEquals("焊工", tab.jobText.getText().toString());
        assertEquals(2, tab.jobList.size());
        tab.rootView.findViewById(R.id.layout_job).performClick();
        tab.selectLayout.getChildAt(0).performClick();
        waitFor(() -> tab.orderList.size() == 2);

        // The staff picker's choice 1 sends 张三 as the staff parameter, which keeps only 李四's
        // order.
        tab.rootView.findViewById(R.id.layout_staff).performClick();
        tab.selectLayout.getChildAt(1).performClick();
        waitFor(() -> tab.orderList.size() == 1 && tab.orderList.get(0).getName().equals("李四"));
        assertEquals("张三", AppUtils.parseQuery(tab.params).get("staff"));
        tab.rootView.findViewById(R.id.layout_staff).performClick();
        tab.selectLayout.getChildAt(0).performClick();
        waitFor(() -> tab.orderList.size() == 2);

        // Typing alone runs the search; the clear button empties the box and restores both orders.
        tab.searchInput.setText("李四");
        waitFor(() -> tab.orderList.size() == 1);
        assertTrue(tab.clearButton.isShown());
        tab.clearButton.performClick();
        waitFor(() -> tab.orderList.size() == 2);

        // The next day has no orders and the next button is disabled there; prev goes back to
        // today, which is then sent as the date parameter.
        tab.nextLayout.performClick();
        waitFor(() -> tab.orderList.isEmpty());
        assertFalse(tab.nextLayout.isEnabled());
        tab.rootView.findViewById(R.id.layout_prev).performClick();
        waitFor(() -> tab.orderList.size() == 2);
        assertEquals(LocalDate.now().toString(), AppUtils.parseQuery(tab.params).get("date"));
    }

    @Test
    public void theFilterPopupKeepsOrdersWithoutAChannel() throws Exception {
        open();
        // The popup loads one channel; unsetChannel keeps the order with an empty channel (王五) and
        // sends unsetchannel=1, and ensure closes the popup along with its mask.
        tab.filterLayout.performClick();
        waitFor(() -> tab.filterPopup.channelLayout.getChildCount() == 1);
        assertTrue(tab.maskView.isShown());
        tab.filterPopup.unsetChannelView.performClick();
        tab.filterPopup.getContentView().findViewById(R.id.ensure).performClick();
        waitFor(() -> tab.orderList.size() == 1);
        assertEquals("王五", tab.orderList.get(0).getName());
        assertEquals("1", AppUtils.parseQuery(tab.params).get("unsetchannel"));
        assertFalse(tab.maskView.isShown());

        tab.filterLayout.performClick();
        // reset clears the channel choice before lookMe, which keeps the orders of the logged-in
        // staff 1 and sends cstaffid=1.
        tab.filterPopup.getContentView().findViewById(R.id.reset).performClick();
        tab.filterPopup.lookMeView.performClick();
        tab.filterPopup.getContentView().findViewById(R.id.ensure).performClick();
        waitFor(() -> tab.orderList.size() == 1 && tab.orderList.get(0).getName().equals("李四"));
        assertEquals("1", AppUtils.parseQuery(tab.params).get("cstaffid"));
    }

    @Test
    public void theListFollowsEditsOfItsOrders() throws Exception {
        open();
        // A row click opens a popup on the wrapped OrderListAdapter; its edit item starts
        // OrderEditActivity, and the saved job then shows in the list.
        orderRow(0).performClick();
        OrderListAdapter rows = (OrderListAdapter) tab.orderAdapter.wrappedAdapter;
        rows.popupWindow.getContentView().findViewById(R.id.layout_edit).performClick();
        OrderEditActivity edit = next(index, OrderEditActivity.class);
        waitFor(() -> edit.order != null);
        edit.jobEdit.setText("焊工");
        edit.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> "焊工".equals(tab.orderList.get(0).getJob()));

        // Local broadcasts from other screens update the tab: a state change and then a deletion
        // of order 2 leave one row and the count 1.
        for (String action : new String[]{"ORDER_STATE_EDIT", "ORDER_DEL"}) {
            Intent intent = new Intent(action).putExtra("orderid", "2").putExtra("state", 4).putExtra("statestr", "未通过");
            LocalBroadcastManager.getInstance(index).sendBroadcast(intent);
        }
        waitFor(() -> tab.orderList.size() == 1);
        assertEquals("共1家", tab.orderCountText.getText().toString());
    }

    @Test
    public void aRowOpensItsDetailAndSeveralRowsGetOneStateOrFee() throws Exception {
        open();
        orderRow(0).performClick();
        OrderListAdapter rows = (OrderListAdapter) tab.orderAdapter.wrappedAdapter;
        // The detail item starts OrderDetailActivity with the clicked row's order id.
        rows.popupWindow.getContentView().findViewById(R.id.layout_detail).performClick();
        assertEquals("1", next(index, OrderDetailActivity.class).orderId);

        orderRow(1).performClick();
        // The multi item turns on multi mode with nothing selected, so asking for a state toasts
        // multi_none.
        rows.popupWindow.getContentView().findViewById(R.id.layout_multi).performClick();
        waitFor(() -> rows.multiMode);
        tab.rootView.findViewById(R.id.layout_multi_state).performClick();
        LinearLayout states = ShadowDialog.getLatestDialog().findViewById(R.id.layout_item);
        states.getChildAt(0).performClick();
        assertEquals(tab.getString(R.string.multi_none), ShadowToast.getTextOfLatestToast());

        // In multi mode a click selects a row; the first state in the dialog applies to both rows,
        // is saved on the server and ends multi mode.
        orderRow(0).performClick();
        orderRow(1).performClick();
        tab.rootView.findViewById(R.id.layout_multi_state).performClick();
        states = ShadowDialog.getLatestDialog().findViewById(R.id.layout_item);
        states.getChildAt(0).performClick();
        waitFor(() -> !rows.multiMode);
        assertEquals("未处理", tab.orderList.get(0).getStatestr());
        assertEquals("未处理", api.find("order", "orderid", "2").get("statestr").getAsString());

        // Multi mode hides the remind button; a fee set for row 1 alone leaves row 0 at 20元/小时,
        // and cancel shows the remind button again.
        tab.setMultiMode(true);
        assertFalse(tab.remindLayout.isShown());
        orderRow(1).performClick();
        tab.rootView.findViewById(R.id.layout_multi_fee).performClick();
        TextView fee = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        fee.setText("25元/小时");
        ensureDialog();
        waitFor(() -> "25元/小时".equals(tab.orderList.get(1).getFeedesc()));
        assertEquals("20元/小时", tab.orderList.get(0).getFeedesc());
        tab.rootView.findViewById(R.id.layout_multi_cancel).performClick();
        assertTrue(tab.remindLayout.isShown());
    }

    @Test
    public void theMenuExportsTheDayAndOpensItsCounts() throws Exception {
        open();
        tab.rootView.findViewById(R.id.layout_job).performClick();
        tab.selectLayout.getChildAt(2).performClick();
        waitFor(() -> tab.orderList.size() == 1);
        // The export runs on the job-filtered list and starts a view intent for a CSV of two lines
        // that holds 王五's row.
        tab.menuIcon.performClick();
        tab.popupWindow.getContentView().findViewById(R.id.layout_excel).performClick();
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent sheet = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sheet.getAction());
        // Reads the data URI as UTF-8 through java.net.URL.
        String csv = new String(new java.net.URL(sheet.getDataString()).openStream().readAllBytes(), "UTF-8");
        assertEquals(2, csv.split("\n").length);
        assertTrue(csv.contains("王五,440303199202021111,焊工"));

        tab.menuIcon.performClick();
        // The stat item passes the selected day, formatted by AppUtils.formatDate, as the date
        // extra.
        tab.popupWindow.getContentView().findViewById(R.id.layout_stat).performClick();
        assertEquals(AppUtils.formatDate(tab.selectedDate), next(index, OrderStatActivity.class).getIntent().getStringExtra("date"));

        // An ORDER_STAT_CLICK broadcast moves the tab to that day and fills the search box with
        // the name; nothing matches there, and next stays enabled.
        Intent stat = new Intent("ORDER_STAT_CLICK").putExtra("date", "2026-12-15").putExtra("name", "焊工");
        LocalBroadcastManager.getInstance(index).sendBroadcast(stat);
        waitFor(() -> tab.orderList.isEmpty());
        assertEquals("焊工", tab.searchInput.getText().toString());
        assertTrue(tab.nextLayout.isEnabled());
    }

    @Test
    public void onlyAVipCompanyChasesItsOrders() throws Exception {
        open();
        // Without a VIP date the remind button only toasts.
        tab.remindLayout.performClick();
        assertEquals("催名单功能仅供VIP用户使用", ShadowToast.getTextOfLatestToast());

        // A remind time makes order 2 the one reminder listed; vipReminds then makes the company
        // VIP and opens the reminders.
        api.find("order", "orderid", "2").addProperty("remindtime", "2026-01-01 09:00:00");
        RemindsActivity reminds = vipReminds(index, tab);
        waitFor(() -> reminds.listLayout.getChildCount() == 1);
        reminds.listLayout.getChildAt(0).performClick();
        RemindsOrderActivity orders = next(reminds, RemindsOrderActivity.class);
        waitFor(() -> orders.orderList.size() == 1);
        // Submitting with nothing checked toasts; checking row 0 and confirming marks order 2 as
        // reminded on the server and finishes the screen.
        orders.findViewById(R.id.layout_submit).performClick();
        assertEquals("请选择催到的名单", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row(orders.findViewById(R.id.recycler_list), 0)).setChecked(true);
        orders.findViewById(R.id.layout_submit).performClick();
        ensureDialog();
        waitFor(orders::isFinishing);
        assertTrue(api.find("order", "orderid", "2").get("reminded").getAsBoolean());
    }
}
