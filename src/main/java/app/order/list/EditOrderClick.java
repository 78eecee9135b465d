package app.order.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

/**
 * Opens the editor for the menu's order, passing its id as "orderid", then dismisses the item
 * menu.
 */
public class EditOrderClick implements View.OnClickListener {

    public final OrderListAdapter holder;

    public EditOrderClick(OrderListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.context, OrderEditActivity.class);
        intent.putExtra("orderid", holder.order.getOrderid());
        holder.context.startActivity(intent);
        holder.popupWindow.dismiss();
    }
}
