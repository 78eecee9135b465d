/*
 * Fetches the reminder groups each time the screen comes to the front and rebuilds a plain
 * LinearLayout of rows from the reply. The request goes out in onResume with what code 1, and
 * RemindsHandler, which runs on the main looper, passes the reply to showReminds. Each row carries
 * its OrderRemind to RemindsOrderActivity as an extra, so the groups are fetched again when the
 * user comes back from that screen.
 */
package com.galvabex.zhongjie.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.OrderRemind;
import com.galvabex.zhongjie.model.OrderRemindListRet;

import java.lang.ref.WeakReference;

import app.main.core.activity.BaseActivity;
import app.util.HttpClient;
import common.text.StringUtils;
import common.util.AppUtils;

/**
 * The orders to chase, grouped by day, job and channel; a group opens its orders.
 */
public class RemindsActivity extends BaseActivity {

    public LinearLayout listLayout;
    public TextView emptyText;
    /**
     * Holds the activity only weakly, so a reply that arrives after the screen is gone finds a
     * cleared reference and is dropped.
     */
    public final RemindsHandler handler = new RemindsHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reminds);
        listLayout = findViewById(R.id.layout_list);
        emptyText = findViewById(R.id.list_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume rather than once in onCreate, so the list follows any groups marked
        // as chased on the screen this one opens.
        HttpClient.getInstance().request(AppUtils.buildUrl("/order/remind_list.php", ""), 1, handler);
    }

    public void showReminds(String result) {
        OrderRemindListRet ret = StringUtils.fromJson(result, OrderRemindListRet.class);
        // The old rows go first because each reply rebuilds the whole list rather than adding to
        // it.
        listLayout.removeAllViews();
        emptyText.setVisibility(ret.getRemindList().isEmpty() ? View.VISIBLE : View.GONE);
        for (final OrderRemind remind : ret.getRemindList()) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_order_stat, listLayout, false);
            ((TextView) row.findViewById(R.id.name)).setText(remind.getDay() + " " + remind.getJob() + " " + remind.getChannel());
            ((TextView) row.findViewById(R.id.num)).setText(getString(R.string.remind_num, remind.getCount(), remind.getRemindtime()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RemindsActivity.this, RemindsOrderActivity.class);
                    // The whole OrderRemind goes as a Serializable extra; RemindsOrderActivity
                    // reads it back with getSerializableExtra under the same "remind" key.
                    intent.putExtra("remind", remind);
                    startActivity(intent);
                }
            });
            listLayout.addView(row);
        }
    }

    public static class RemindsHandler extends Handler {
        public final WeakReference<RemindsActivity> activityRef;

        public RemindsHandler(RemindsActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RemindsActivity activity = activityRef.get();
            // The HTTP client's "error" string, or a reply for an activity already collected, is
            // ignored and the current rows stay.
            if (activity == null || "error".equals(msg.obj)) {
                return;
            }
            // A reply that fails to parse inside showReminds is only logged.
            try {
                activity.showReminds((String) msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
