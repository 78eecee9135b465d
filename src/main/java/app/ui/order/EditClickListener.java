/*
 * Opens the order edit screen for the order shown on the detail screen, passing activity.orderId
 * as the "orderid" extra. It does not check whether the order has loaded.
 */
package app.ui.order;

import android.content.Intent;
import android.view.View;
import com.galvabex.zhongjie.activity.order.OrderDetailActivity;
import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class EditClickListener implements View.OnClickListener {
    public final OrderDetailActivity activity;

    public EditClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, OrderEditActivity.class);
        intent.putExtra("orderid", activity.orderId);
        activity.startActivity(intent);
    }
}
