/*
 * Forwards a tap on the date view to OrderStatActivity.showDatePicker for the activity it was
 * built with.
 */
package app.ui.order;

import android.view.View;
import com.galvabex.zhongjie.activity.order.OrderStatActivity;

public class DateClickListener implements View.OnClickListener {
    public final OrderStatActivity activity;

    public DateClickListener(OrderStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OrderStatActivity.showDatePicker(activity);
    }
}
