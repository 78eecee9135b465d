package app.order.list;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.view.View;

public class MultiOrderBroadcastClick implements View.OnClickListener {

    public final OrderListAdapter holder;

    public MultiOrderBroadcastClick(OrderListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The action string must equal the one the receiver listens for. The item menu closes
        // after sending.
        intent.setAction("ORDER_MULTI");
        LocalBroadcastManager.getInstance(holder.context).sendBroadcast(intent);
        holder.popupWindow.dismiss();
    }
}
