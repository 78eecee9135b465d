/*
 * Opens the edit screen for the order currently held by the list adapter, then closes the
 * adapter's popup menu.
 */
package app.order.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class EditOrderClick implements View.OnClickListener {

    public final OrderListAdapter adapter;

    public EditOrderClick(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, OrderEditActivity.class);
        // The id comes from adapter.order as it is at click time, so that field must already point
        // to the order whose menu was opened.
        intent.putExtra("orderid", adapter.order.getOrderid());
        adapter.context.startActivity(intent);
        // The popup is dismissed only after startActivity returns.
        adapter.popupWindow.dismiss();
    }
}
