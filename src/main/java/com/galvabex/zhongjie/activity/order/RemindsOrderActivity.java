/*
 * Shows the orders of one reminder group and sends the checked ones back as chased. The group
 * comes in the intent, and its day, job and channel form the query for the order list, sent with
 * what 1. RemindsSubmitClick on the submit layout calls submitResult, which posts the ids with
 * what 2. One ResultHandler takes both replies and tells them apart by what: 1 fills the list, and
 * any other code closes the screen once the server returns ret 1.
 */
package com.galvabex.zhongjie.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Order;
import com.galvabex.zhongjie.model.OrderListRet;
import com.galvabex.zhongjie.model.OrderRemind;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.main.core.activity.BaseActivity;
import app.order.list.RemindsOrderAdapter;
import app.order.list.RemindsSubmitClick;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.text.StringUtils;
import common.util.AppUtils;

/**
 * The orders of one reminder group; the ones checked are marked as chased.
 */
public class RemindsOrderActivity extends BaseActivity {

    public OrderRemind remind;
    /**
     * The same list object is given to RemindsOrderAdapter; the handler adds to it in place and
     * then notifies the adapter.
     */
    public List<Order> orderList = new ArrayList<>();
    public RemindsOrderAdapter adapter;
    public final ResultHandler handler = new ResultHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reminds_order);
        // Read before the title and the query are built, since both need it; RemindsActivity puts
        // it under the same key.
        remind = (OrderRemind) getIntent().getSerializableExtra("remind");
        ((TextView) findViewById(R.id.title)).setText(remind.getDay() + " " + remind.getJob() + " " + remind.getChannel());
        RecyclerView recyclerView = findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new RemindsOrderAdapter(this, orderList));
        findViewById(R.id.layout_submit).setOnClickListener(new RemindsSubmitClick(this));
        // Job and channel are URL-encoded because they are free text, while the day goes in as it
        // is; the one-argument URLEncoder.encode uses the platform default charset.
        String query = "day=" + remind.getDay() + "&job=" + URLEncoder.encode(remind.getJob())
                + "&channel=" + URLEncoder.encode(remind.getChannel());
        HttpClient.getInstance().request(AppUtils.buildUrl("/order/remind_order_list.php", query), 1, handler);
    }

    /**
     * Static and given the activity, so RemindsSubmitClick can call it; orderIds is sent unchanged
     * under "orderids", in whatever form the caller joined them.
     */
    public static void submitResult(RemindsOrderActivity activity, String orderIds) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderids", orderIds);
        // What 2 makes the handler read the reply as a submit result rather than a page of orders.
        HttpClient.getInstance().post(AppUtils.buildUrl("/order/remind_submit.php", ""), 2, activity.handler, map);
    }

    public static class ResultHandler extends Handler {
        public final WeakReference<RemindsOrderActivity> activityRef;

        public ResultHandler(RemindsOrderActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RemindsOrderActivity activity = activityRef.get();
            if (activity == null || "error".equals(msg.obj)) {
                return;
            }
            try {
                if (msg.what == 1) {
                    // The orders are appended rather than replacing the list; onCreate sends a
                    // single list request, so the list starts empty.
                    activity.orderList.addAll(StringUtils.fromJson((String) msg.obj, OrderListRet.class).getOrderList());
                    activity.adapter.notifyDataSetChanged();
                } else if (new JSONObject((String) msg.obj).optInt("ret", 0) == 1) {
                    ToastUtil.show(activity, activity.getString(R.string.edit_complete), Toast.LENGTH_SHORT);
                    // Closing returns to RemindsActivity, whose onResume then fetches the groups
                    // again.
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
