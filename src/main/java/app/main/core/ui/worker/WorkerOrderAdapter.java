/*
 * Shows each Order of a list as a row of the item_worker_order layout, with no tap handling. The
 * count and every bind read the list given to the constructor, so the owner must notify this
 * adapter after changing it.
 */
package app.main.core.ui.worker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Order;

import java.util.List;

import common.text.StringUtils;

/**
 * The worker's orders under the worker's header: day and job, state, store and channel.
 */
public class WorkerOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<Order> orders;

    public WorkerOrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public final TextView jobView;
        public final TextView stateView;
        public final TextView infoView;

        public OrderViewHolder(View view) {
            super(view);
            jobView = view.findViewById(R.id.job);
            stateView = view.findViewById(R.id.state);
            infoView = view.findViewById(R.id.info);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(StringUtils.inflate(parent, R.layout.item_worker_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns OrderViewHolder.
        OrderViewHolder orderHolder = (OrderViewHolder) holder;
        Order order = orders.get(position);
        // Joined with one space, so day "X" and job "Y" show as "X Y"; string concatenation shows
        // a null part as the word null.
        orderHolder.jobView.setText(order.getDay() + " " + order.getJob());
        orderHolder.stateView.setText(order.getStatestr());
        // Store and channel use the same one-space join on the last line.
        orderHolder.infoView.setText(order.getStore() + " " + order.getChannel());
    }
}
