/*
 * Collects the orders marked as reminded, as each RemindedCheckListener sets them, and asks for
 * confirmation before submitting them. If none is marked, a toast is shown and no dialog opens.
 */
package app.order.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.activity.order.RemindsOrderActivity;
import com.galvabex.zhongjie.model.Order;

import java.util.ArrayList;
import java.util.List;

import app.dialog.InputDialog;
import app.util.ToastUtil;

public class RemindsSubmitClick implements View.OnClickListener {

    public final RemindsOrderActivity activity;

    public RemindsSubmitClick(RemindsOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<String> orderids = new ArrayList<>();
        // Orders are checked in orderList order, so the joined ids keep the list's order.
        for (Order item : activity.orderList) {
            if (item.isReminded()) {
                orderids.add(item.getOrderid());
            }
        }

        if (orderids.size() == 0) {
            ToastUtil.show(activity, "请选择催到的名单", Toast.LENGTH_SHORT);
            return;
        }

        // For example, the marked ids 12 and 15 become "12,15"; a single id is passed without a
        // comma.
        String replaceId = TextUtils.join(",", orderids);
        InputDialog dialog = new InputDialog(activity, "确认选中的名单已经催到了吗？");
        // The actual submit happens only when RemindsConfirmCallback runs on confirm.
        dialog.confirmListener = new RemindsConfirmCallback(activity, replaceId);
        dialog.show();
    }
}
