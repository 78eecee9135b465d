/*
 * Opens WorkerInfoActivity for the displayed order, passing the order's ID card number as the
 * "idcardno" extra.
 */
package app.ui.order;

import android.content.Intent;
import android.view.View;
import com.galvabex.zhongjie.activity.order.OrderDetailActivity;
import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;

/**
 * Opens the worker of the order.
 */
public class NameClickListener implements View.OnClickListener {
    public final OrderDetailActivity activity;

    public NameClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While activity.order is null, taps do nothing, because the ID card number is read from
        // that object.
        if (activity.order == null) {
            return;
        }
        Intent intent = new Intent(activity, WorkerInfoActivity.class);
        intent.putExtra("idcardno", activity.order.getIdcardno());
        activity.startActivity(intent);
    }
}
