/*
 * Binds Order rows for a RecyclerView and keeps the multi-select state as order ids in
 * selectedList. Outside multi mode, a tap stores the row in order and drops down one shared menu
 * popup whose listeners get the adapter. showLoading and MultiEditHandler work as a pair: callers
 * show the dialog when posting a bulk edit, and the handler closes it on reply. The handler then
 * broadcasts the change locally or toasts the server message.
 */
package app.order.list;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Order;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.dialog.LoadingDialog;
import app.util.ToastUtil;
import common.text.StringUtils;
import common.util.AppUtils;

/**
 * The rows of the order list. A tap opens the row's menu (edit, detail, select several); in multi
 * mode a tap selects or unselects the row instead.
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<Order> orders;
    /**
     * Ids stay here even while multiMode is off; binding shows them as selected only when
     * multiMode is true.
     */
    public final List<String> selectedList = new ArrayList<>();
    public boolean multiMode;
    /**
     * Set by showMenu to the row whose menu is being opened.
     */
    public Order order;
    /**
     * Created on the first showMenu call and reused for every later row.
     */
    public PopupWindow popupWindow;
    public LoadingDialog loadingDialog;
    public final MultiEditHandler handler;

    public OrderListAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        // The handler runs on the context's main looper, so replies touch views on the UI thread.
        handler = new MultiEditHandler(context.getMainLooper(), this);
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView stateView;
        public final TextView infoView;

        public OrderViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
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
        return new OrderViewHolder(StringUtils.inflate(parent, R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder orderHolder = (OrderViewHolder) holder;
        final Order item = orders.get(position);
        // A null or empty name falls back to the null_name text, and the shown name is highlighted
        // with the order's search string.
        String name = item.getName() == null || item.getName().isEmpty() ? context.getString(R.string.null_name) : item.getName();
        orderHolder.nameView.setText(AppUtils.highlight(context, name, item.getSearchstr()));
        // A blacklisted worker's name is shown in red.
        orderHolder.nameView.setTextColor(ContextCompat.getColor(context, item.isWorkerBlacklist() ? R.color.red : R.color.gray_333));
        orderHolder.stateView.setText(item.getStatestr());
        // Job, fee text and channel are joined with single spaces; only the mobile is checked for
        // null and replaced by an empty string.
        orderHolder.infoView.setText(item.getJob() + " " + item.getFeedesc() + " " + item.getChannel() + " "
                + (item.getMobile() == null ? "" : item.getMobile()));
        // Rows are recycled, so the background is set on every bind; otherwise a selected look
        // could stay on a reused row.
        boolean selected = multiMode && selectedList.contains(item.getOrderid());
        orderHolder.itemView.setBackgroundResource(selected ? R.drawable.shape_eee_rect : R.drawable.layer_bottom);
        orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multiMode) {
                    // remove returns false when the id was not selected, and only then is it
                    // added, so each tap toggles the row.
                    if (!selectedList.remove(item.getOrderid())) {
                        selectedList.add(item.getOrderid());
                    }
                    view.setBackgroundResource(selectedList.contains(item.getOrderid()) ? R.drawable.shape_eee_rect : R.drawable.layer_bottom);
                } else {
                    showMenu(item, view);
                }
            }
        });
    }

    public void showMenu(Order item, View anchor) {
        order = item;
        if (popupWindow == null) {
            View root = LayoutInflater.from(context).inflate(R.layout.popup_order_item, null);
            root.findViewById(R.id.layout_edit).setOnClickListener(new EditOrderClick(this));
            root.findViewById(R.id.layout_detail).setOnClickListener(new OrderDetailClick(this));
            root.findViewById(R.id.layout_multi).setOnClickListener(new MultiOrderBroadcastClick(this));
            popupWindow = new PopupWindow(root, AppUtils.dpToPx(context, 144f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            StringUtils.initPopup(popupWindow);
            popupWindow.setOutsideTouchable(true);
        }
        // The x offset lines up the popup's right edge with the row's right edge, and the y offset
        // lifts the popup by half the row height. A 1080 px row and a 432 px popup give x = 648.
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - popupWindow.getWidth(), -anchor.getHeight() / 2);
    }

    public void showLoading(String message) {
        // Each call creates a new dialog and stores it in loadingDialog, where the handler finds
        // it to close it.
        loadingDialog = new LoadingDialog(context, message, R.drawable.upload_anim, R.style.DialogCustom);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * The replies to a change of the selected orders: their state (code 12), announced as
     * ORDER_MULTI_STATE_EDIT, or their fee (code 13), announced as ORDER_MULTI_FEE_EDIT.
     */
    public static class MultiEditHandler extends Handler {
        /**
         * A weak reference, so a pending reply does not keep the adapter and its context alive.
         */
        public final WeakReference<OrderListAdapter> adapterRef;

        public MultiEditHandler(Looper looper, OrderListAdapter adapter) {
            super(looper);
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderListAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            // The dialog is closed before any check, so it disappears on errors too.
            if (adapter.loadingDialog != null) {
                adapter.loadingDialog.dismiss();
                adapter.loadingDialog = null;
            }
            // The literal "error" marks a failed request and is dropped without a toast.
            if ("error".equals(msg.obj)) {
                return;
            }
            try {
                JSONObject json = new JSONObject((String) msg.obj);
                if (json.optInt("ret", 0) == 1) {
                    // msg.what picks the action: 12 means a state change, and any other code, such
                    // as 13, is treated as a fee change.
                    Intent intent = new Intent(msg.what == 12 ? "ORDER_MULTI_STATE_EDIT" : "ORDER_MULTI_FEE_EDIT");
                    intent.putExtra("orderids", json.optString("orderids"));
                    if (msg.what == 12) {
                        intent.putExtra("state", json.optInt("state", -1));
                        intent.putExtra("statestr", json.optString("statestr"));
                    } else {
                        intent.putExtra("feedesc", json.optString("feedesc"));
                    }
                    LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                } else {
                    // When ret is not 1, or is missing and read as 0, the server's message is
                    // toasted.
                    ToastUtil.show(adapter.context, json.optString("message"), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // A reply that is not valid JSON, or an obj that is not a String, ends up here and
                // is only logged.
                e.printStackTrace();
            }
        }
    }
}
