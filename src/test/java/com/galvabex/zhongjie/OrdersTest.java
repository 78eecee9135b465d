/*
 * Drives the order screens against the test api: the detail of order 1, its edit form with
 * suggestion popups and state chooser, and the per-day statistics screen. Each test logs in and
 * launches one screen with a single string extra through open. It then waits for the asynchronous
 * load, clicks real views, and checks the text on screen together with the api record or local
 * broadcast that results.
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.activity.order.OrderDetailActivity;
import com.galvabex.zhongjie.activity.order.OrderEditActivity;
import com.galvabex.zhongjie.activity.order.OrderStatActivity;
import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ui.order.OrderDetailRefreshListener;
import app.ui.order.OrderStatFragment;

/** An order's detail, its edit and the day's order counts. */
public class OrdersTest extends AppTestBase {

    /**
     * Logs in first, then starts screen with one string extra, which is the order id or the date
     * the screens here are given.
     */
    public <T extends android.app.Activity> T open(Class<T> screen, String name, String value) {
        loggedIn();
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(name, value), screen);
    }

    /**
     * Opens the edit form for order 1 and returns only after its orderState reaches 3, so callers
     * read fields filled from the loaded order instead of the empty form.
     */
    public OrderEditActivity edit() throws Exception {
        OrderEditActivity edit = open(OrderEditActivity.class, "orderid", "1");
        waitFor(() -> edit.orderState == 3);
        return edit;
    }

    @Test
    public void theDetailShowsTheOrderAndOpensItsWorkerAndItsEdit() throws Exception {
        // The order loads asynchronously, so the fields are checked only after detail.order is
        // set.
        OrderDetailActivity detail = open(OrderDetailActivity.class, "orderid", "1");
        waitFor(() -> detail.order != null);
        assertEquals("李四", detail.nameText.getText().toString());
        assertEquals("普工", detail.jobText.getText().toString());
        assertEquals("已入职", detail.stateText.getText().toString());
        assertEquals("2026-12-15 10:00", detail.timeText.getText().toString());
        // Changing the stored job and then calling the refresh listener shows that a refresh
        // fetches the order from the api again instead of redrawing what is already on screen.
        api.find("order", "orderid", "1").addProperty("job", "焊工");
        new OrderDetailRefreshListener(detail).onRefresh();
        waitFor(() -> detail.jobText.getText().toString().equals("焊工"));
        // The name row leads to the worker's info screen, identified by the ID card number; the
        // edit row passes the same order id on.
        detail.findViewById(R.id.layout_name).performClick();
        assertEquals("440303199001011234", next(detail, WorkerInfoActivity.class).idcardno);
        detail.findViewById(R.id.layout_edit).performClick();
        assertEquals("1", next(detail, OrderEditActivity.class).orderId);
    }

    @Test
    public void anEditIsSavedWithItsStateAndAnnounced() throws Exception {
        OrderEditActivity edit = edit();
        // The fee field arrives prefilled from the stored order.
        assertEquals("20元/小时", edit.feeEdit.getText().toString());
        // The receiver is registered before submitting so the ORDER_EDIT announcement is captured;
        // sent counts how many times it fires.
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(edit).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("ORDER_EDIT"));
        edit.jobEdit.setText("焊工");
        // Tapping the state text reveals the chooser group, and its first child sets the state
        // shown as 未处理, which the api record must then carry in statestr.
        edit.stateText.performClick();
        assertTrue(edit.stateGroup.isShown());
        edit.stateGroup.getChildAt(0).performClick();
        assertEquals("未处理", edit.stateText.getText().toString());
        edit.findViewById(R.id.layout_submit).performClick();
        // Submitting closes the form once saving finishes; only then are the api record and the
        // single broadcast checked.
        waitFor(edit::isFinishing);
        JsonObject order = api.find("order", "orderid", "1");
        assertEquals("焊工", order.get("job").getAsString());
        assertEquals("未处理", order.get("statestr").getAsString());
        assertEquals(1, sent.size());
    }

    @Test
    public void typingInAFieldSuggestsMatchingNamesAndAPickFillsIt() throws Exception {
        OrderEditActivity edit = edit();
        // One character is enough to open the agent search popup; the fixture has exactly one
        // matching agent, whose row fills the field when clicked.
        edit.agentEdit.setText("钱");
        waitFor(() -> edit.agentSearchPopup != null);
        LinearLayout names = edit.agentSearchPopup.getContentView().findViewById(R.id.layout_result);
        assertEquals(1, names.getChildCount());
        names.getChildAt(0).performClick();
        assertEquals("钱七", edit.agentEdit.getText().toString());
        // The delete icon clears the pick and brings up the full agent list popup instead of the
        // search results.
        edit.agentDeleteIcon.performClick();
        waitFor(() -> edit.agentListPopup != null && edit.agentListPopup.isShowing());

        // Fee suggestions match on part of the text, so typing the unit finds the one fee option
        // that contains it.
        edit.feeEdit.setText("小时");
        waitFor(() -> edit.feeSearchPopup != null);
        // Fee matches sit in a ViewGroup with id mtv_result, unlike the LinearLayout used for
        // agent names.
        android.view.ViewGroup fees = edit.feeSearchPopup.getContentView().findViewById(R.id.mtv_result);
        assertEquals(1, fees.getChildCount());
        fees.getChildAt(0).performClick();
        assertEquals("20元/小时", edit.feeEdit.getText().toString());
    }

    @Test
    public void theStatsCountTheDayPerJobAndARowShowsItsOrders() throws Exception {
        // The date extra selects the day; the job fragment groups that day's orders by job, and
        // the fixture yields a single row.
        OrderStatActivity stat = open(OrderStatActivity.class, "date", "2026-12-15");
        OrderStatFragment jobs = stat.jobFragment;
        waitFor(() -> jobs.listLayout.getChildCount() == 1);
        TextView num = jobs.listLayout.getChildAt(0).findViewById(R.id.num);
        // The summary gives the total and then one count per state; the day's only order falls
        // under 已入职.
        assertEquals("共1人 未处理0 已放弃0 已面试0 已入职1 未通过0", num.getText().toString());
        List<Intent> sent = new ArrayList<>();
        // Clicking a row broadcasts ORDER_STAT_CLICK with the job name and finishes the statistics
        // screen.
        LocalBroadcastManager.getInstance(stat).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("ORDER_STAT_CLICK"));
        jobs.listLayout.getChildAt(0).performClick();
        waitFor(() -> !sent.isEmpty());
        assertEquals("普工", sent.get(0).getStringExtra("name"));
        assertTrue(stat.isFinishing());
    }

    @Test
    public void theNextDayStopsAtTomorrow() throws Exception {
        // With an empty date the screen picks its own starting day, from which one step forward is
        // allowed.
        OrderStatActivity stat = open(OrderStatActivity.class, "date", "");
        assertTrue(stat.nextLayout.isEnabled());
        stat.nextLayout.performClick();
        // After a single step the next control is disabled, so the day cannot advance further.
        assertTrue(!stat.nextLayout.isEnabled());
        // Stepping back must reload the staff fragment, which then shows its empty text for that
        // day.
        stat.findViewById(R.id.layout_prev).performClick();
        waitFor(() -> stat.staffFragment.emptyText.isShown());
    }
}
