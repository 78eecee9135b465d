/*
 * Displays one order, identified by the "orderid" intent extra, with the worker's photo and the
 * order fields. loadOrder requests "/order/info.php" with message code 1. OrderDetailHandler
 * receives the reply on the main looper, parses "orderInfo" into Order and the optional
 * "workerInfo" into Worker, and fills the text views. The same load runs again from the
 * pull-to-refresh listener, through reload, and whenever an "ORDER_EDIT" local broadcast arrives
 * while the activity is alive. The loading flag and refresh spinner are cleared on every reply,
 * successful or not.
 */
package com.galvabex.zhongjie.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyNetworkImageView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.Order;
import com.galvabex.zhongjie.model.Worker;

import common.util.AppUtils;
import app.main.core.activity.BaseActivity;
import app.ui.order.OrderDetailRefreshListener;
import app.ui.order.NameClickListener;
import app.ui.order.EditClickListener;
import app.util.HttpClient;
import app.util.ImageManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    public String orderId;
    public Order order;
    public OrderDetailHandler handler;
    /**
     * Set true by loadOrder and set back to false when the handler receives the response.
     */
    public boolean loading = false;
    public MySwipeRefreshLayout refreshLayout;
    public TextView nameText;
    public TextView idCardText;
    public MyNetworkImageView icon;
    public TextView jobText;
    public TextView feedescText;
    public TextView channelText;
    public TextView storeText;
    public TextView agentText;
    public TextView recommenderText;
    public TextView stateText;
    public TextView staffText;
    public TextView timeText;
    public TextView srcText;
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                // An edit elsewhere triggers a fresh fetch, so the screen shows the saved values.
                case "ORDER_EDIT":
                    OrderDetailActivity.reload(OrderDetailActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_order_detail);
        this.handler = new OrderDetailHandler(this.getMainLooper(), this);
        // Used as the query value for every load.
        this.orderId = this.getIntent().getStringExtra("orderid");

        this.refreshLayout = this.findViewById(R.id.swiperefresh);
        this.refreshLayout.setOnRefreshListener(new OrderDetailRefreshListener(this));

        this.findViewById(R.id.layout_name).setOnClickListener(new NameClickListener(this));
        this.nameText = this.findViewById(R.id.name);
        this.idCardText = this.findViewById(R.id.idcardno);
        this.icon = this.findViewById(R.id.icon);
        this.jobText = this.findViewById(R.id.job);
        this.feedescText = this.findViewById(R.id.feedesc);
        this.channelText = this.findViewById(R.id.channel);
        this.storeText = this.findViewById(R.id.store);
        this.agentText = this.findViewById(R.id.agent);
        this.recommenderText = this.findViewById(R.id.recommender);
        this.stateText = this.findViewById(R.id.state);
        this.staffText = this.findViewById(R.id.staff);
        this.timeText = this.findViewById(R.id.time);
        this.srcText = this.findViewById(R.id.src);
        this.findViewById(R.id.layout_edit).setOnClickListener(new EditClickListener(this));

        // The first fetch starts before the receiver is registered; an ORDER_EDIT sent later
        // causes a second fetch.
        this.loadOrder();
        IntentFilter mIntent = new IntentFilter();
        mIntent.addAction("ORDER_EDIT");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, mIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
    }

    public final void loadOrder() {
        this.loading = true;
        // Code 1 is the only code the handler acts on.
        HttpClient.getInstance().request(AppUtils.buildUrl("/order/info.php", "orderid=" + this.orderId), 1, this.handler);
    }

    /**
     * Static entry point used by the receiver (and reachable from the listeners) to repeat the
     * fetch.
     */
    public static void reload(OrderDetailActivity activity) {
        activity.loadOrder();
    }

    /**
     * Static with a WeakReference so a pending reply does not hold a closed activity; replies for
     * a collected activity are ignored.
     */
    public static class OrderDetailHandler extends Handler {
        public final WeakReference<OrderDetailActivity> activityRef;
        public OrderDetailHandler(Looper mainLooper, OrderDetailActivity activity) {
            super(mainLooper);
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef.get() == null) return;
            switch (msg.what) {
                case 1:
                    OrderDetailActivity activity = this.activityRef.get();
                    String result = (String) msg.obj;
                    // Reset before the error check, so a failed request also stops the spinner.
                    activity.loading = false;
                    activity.refreshLayout.setRefreshing(false);
                    if (TextUtils.equals(result, "error"))
                        break;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws when "ret" is missing, and that is caught below. A ret
                        // other than 1 leaves the views unchanged with no message.
                        if (jsonObject.getInt("ret") == 1) {
                            Gson gson = new Gson();
                            // "workerInfo" is optional. Without it setImageUrl is not called, so
                            // the icon keeps whatever it already shows.
                            Worker worker = jsonObject.has("workerInfo") ? gson.<Worker>fromJson(jsonObject.optString("workerInfo"), Worker.class) : null;
                            activity.order = gson.fromJson(jsonObject.optString("orderInfo"), Order.class);
                            ImageLoader imageLoader = ImageManager.getInstance().imageLoader;
                            activity.icon.setDefaultImageResId(R.drawable.default_idcard);
                            activity.icon.setErrorImageResId(R.drawable.default_idcard);
                            if (worker != null) {
                                activity.icon.setImageUrl(worker.getPhotourl(), imageLoader);
                            }
                            String name = activity.order.getName();
                            String idCardNo = activity.order.getIdcardno();
                            // Falls back to the null_name string when the order has no name.
                            activity.nameText.setText(TextUtils.isEmpty(name) ? activity.getString(R.string.null_name) : name);
                            activity.idCardText.setText(AppUtils.maskIdCard(activity, idCardNo));
                            // LinkMovementMethod makes clickable spans in the masked ID text
                            // respond to taps; the transparent highlight removes the tap
                            // colouring.
                            activity.idCardText.setMovementMethod(LinkMovementMethod.getInstance());
                            activity.idCardText.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
                            activity.jobText.setText(activity.order.getJob());
                            activity.feedescText.setText(activity.order.getFeedesc());
                            activity.channelText.setText(activity.order.getChannel());
                            activity.storeText.setText(activity.order.getStore());
                            activity.agentText.setText(activity.order.getAgent());
                            activity.recommenderText.setText(activity.order.getRecommender());
                            activity.stateText.setText(activity.order.getStatestr());
                            activity.staffText.setText(activity.order.getStaff());
                            activity.srcText.setText(activity.order.getSrcstr());
                            // Keeps the first 16 characters, e.g. "yyyy-MM-dd HH:mm:ss" becomes
                            // "yyyy-MM-dd HH:mm". A shorter or null value throws and is caught,
                            // leaving the time text unchanged while the fields above are already
                            // updated.
                            String createTime = activity.order.getCtime().substring(0, 16);
                            activity.timeText.setText(createTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
