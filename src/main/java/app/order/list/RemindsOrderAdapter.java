/*
 * Binds a list of orders to checkbox rows in a RecyclerView. Each box's checked state mirrors the
 * order's reminded flag. Changes to a box are handed to a RemindedCheckListener built with this
 * adapter and that row's order.
 */
package app.order.list;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Order;

import java.util.List;

import common.text.StringUtils;

/**
 * One checkable row per order of a reminder group.
 */
public class RemindsOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<Order> orders;

    public RemindsOrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract,
        // so the checkbox is looked up again on every bind.
        return new RecyclerView.ViewHolder(StringUtils.inflate(parent, R.layout.item_remind_order, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Order order = orders.get(position);
        CheckBox check = holder.itemView.findViewById(R.id.check);
        // The old listener is removed before setChecked, so setting a recycled row to this order's
        // state does not fire the listener still bound to the previous order.
        check.setOnCheckedChangeListener(null);
        check.setChecked(order.isReminded());
        // A null mobile becomes an empty string instead of the text "null"; the trailing space
        // before it stays.
        check.setText(order.getName() + " " + order.getIdcardno() + " " + (order.getMobile() == null ? "" : order.getMobile()));
        check.setOnCheckedChangeListener(new RemindedCheckListener(this, order));
    }
}
