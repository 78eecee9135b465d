/*
 * Moves the order statistics screen back one day when the bound view is clicked, by passing -1 to
 * the activity's static shiftDate.
 */
package app.ui.order;

import android.view.View;
import com.galvabex.zhongjie.activity.order.OrderStatActivity;

public class PrevDayClickListener implements View.OnClickListener {
    public final OrderStatActivity activity;

    public PrevDayClickListener(OrderStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OrderStatActivity.shiftDate(activity, -1);
    }
}
