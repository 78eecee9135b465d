/*
 * Opens the detail screen for the order currently held by the list adapter, then closes the
 * adapter's popup menu.
 */
package app.order.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderDetailActivity;

public class OrderDetailClick implements View.OnClickListener {

    public final OrderListAdapter adapter;

    public OrderDetailClick(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, OrderDetailActivity.class);
        // The id is read from adapter.order at click time, so that field must refer to the order
        // whose menu was opened.
        intent.putExtra("orderid", adapter.order.getOrderid());
        adapter.context.startActivity(intent);
        adapter.popupWindow.dismiss();
    }
}
