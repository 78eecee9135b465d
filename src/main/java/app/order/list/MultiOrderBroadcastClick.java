package app.order.list;

import android.content.Intent;
import android.view.View;

public class MultiOrderBroadcastClick implements View.OnClickListener {

    public final OrderItemMenu holder;

    public MultiOrderBroadcastClick(OrderItemMenu holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The action string must equal the one the receiver listens for. The item menu closes
        // after sending.
        intent.setAction("ORDER_MULTI");
        c.n.a.a_2.a(holder.context).c(intent);
        holder.popupWindow.dismiss();
    }
}
