/*
 * Copies a checkbox's state into an order's reminded flag, which RemindsSubmitClick later reads to
 * collect the chosen orders.
 */
package app.order.list;

import android.widget.CompoundButton;

import com.galvabex.zhongjie.model.Order;

public class RemindedCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Order order;

    public RemindedCheckListener(RemindsOrderAdapter thisAdapter, Order order) {
        this.order = order;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is written on every check change, so the model always matches the checkbox's
        // latest state.
        order.setReminded(isChecked);
    }
}
