/*
 * Moves the statistics screen forward one day by calling OrderStatActivity.shiftDate with an
 * offset of 1 on each tap.
 */
package app.ui.order;

import android.view.View;
import com.galvabex.zhongjie.activity.order.OrderStatActivity;

public class NextDayClickListener implements View.OnClickListener {
    public final OrderStatActivity activity;

    public NextDayClickListener(OrderStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OrderStatActivity.shiftDate(activity, 1);
    }
}
