/*
 * Loads and shows one statistics tab. loadData requests /order/stat.php for the fragment's date
 * and type, StatHandler receives the reply on the main thread, and showStats turns it into rows.
 * Loading starts when the view is created and again on each setDate call, so newInstance must
 * supply both date and type before the view exists. Tapping a row broadcasts locally and closes
 * the hosting activity.
 */
package app.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.OrderStat;
import com.galvabex.zhongjie.model.OrderStatListRet;

import java.lang.ref.WeakReference;
import java.util.Date;

import app.util.HttpClient;
import common.text.StringUtils;
import common.util.AppUtils;

/**
 * One tab of the order statistics: the day's order counts per job or per staff member ("type").
 * Tapping a row sends ORDER_STAT_CLICK with the day and the row's name and goes back to the list.
 */
public class OrderStatFragment extends Fragment {

    /**
     * date is set only by newInstance and setDate, and together with type it feeds the query in
     * loadData.
     */
    public Date date;
    public String type;
    public LinearLayout listLayout;
    public TextView emptyText;
    /**
     * The handler is created with the fragment and lives as long as it does. It holds only a weak
     * reference back, so a pending reply does not keep the fragment alive.
     */
    public final StatHandler handler = new StatHandler(this);

    public static OrderStatFragment newInstance(Date date, String type) {
        OrderStatFragment fragment = new OrderStatFragment();
        fragment.date = date;
        fragment.type = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_stat, container, false);
        listLayout = view.findViewById(R.id.layout_list);
        emptyText = view.findViewById(R.id.list_empty);
        // Loading starts only after listLayout and emptyText are found, because showStats writes
        // into them.
        loadData();
        return view;
    }

    /**
     * If there is no view yet, the reply to this reload is dropped by StatHandler, because getView
     * returns null.
     */
    public void setDate(Date date) {
        this.date = date;
        loadData();
    }

    public void loadData() {
        // The query joins the formatted date and the type as given, with no encoding here, and
        // buildUrl adds it to the path.
        String query = "date=" + AppUtils.formatDate(date) + "&type=" + type;
        HttpClient.getInstance().request(AppUtils.buildUrl("/order/stat.php", query), 1, handler);
    }

    public void showStats(String result) {
        OrderStatListRet ret = StringUtils.fromJson(result, OrderStatListRet.class);
        // Old rows are removed first, so a reload after setDate replaces the list instead of
        // appending to it.
        listLayout.removeAllViews();
        emptyText.setVisibility(ret.getStatList().isEmpty() ? View.VISIBLE : View.GONE);
        for (final OrderStat stat : ret.getStatList()) {
            // listLayout is passed for layout params but the row is not attached; addView below
            // attaches it.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_order_stat, listLayout, false);
            ((TextView) row.findViewById(R.id.name)).setText(stat.getName());
            ((TextView) row.findViewById(R.id.num)).setText(getString(R.string.order_stat_num, stat.getTotalnum(),
                    stat.getUndealnum(), stat.getGiveupnum(), stat.getInterviewnum(), stat.getSuccessnum(), stat.getFailnum()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries the same formatted date used for the query plus the row's
                    // name, for any local receiver registered for ORDER_STAT_CLICK.
                    Intent intent = new Intent("ORDER_STAT_CLICK");
                    intent.putExtra("date", AppUtils.formatDate(date));
                    intent.putExtra("name", stat.getName());
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
                    // finish closes the whole hosting activity, not only this tab.
                    requireActivity().finish();
                }
            });
            listLayout.addView(row);
        }
    }

    /**
     * The handler is a static class, so it holds no implicit reference to the fragment, and the
     * weak reference lets a destroyed fragment be collected.
     */
    public static class StatHandler extends Handler {
        public final WeakReference<OrderStatFragment> fragmentRef;

        public StatHandler(OrderStatFragment fragment) {
            // Binding to the main looper makes handleMessage, and with it every view update, run
            // on the UI thread.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderStatFragment fragment = fragmentRef.get();
            // A reply is dropped when the fragment is gone, its view is destroyed, or msg.obj is
            // the "error" string. Otherwise obj is treated as the JSON text. The message code is
            // not checked.
            if (fragment == null || fragment.getView() == null || TextUtils.equals((String) msg.obj, "error")) {
                return;
            }
            // If parsing or building the rows throws, the exception is printed and the tab keeps
            // whatever state showStats had reached.
            try {
                fragment.showStats((String) msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
