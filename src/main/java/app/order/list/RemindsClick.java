/*
 * Opens the reminders screen only for users whose VIP type is 0 or 1, and shows a VIP-only toast
 * to everyone else.
 */
package app.order.list;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.activity.order.RemindsActivity;

import app.util.ToastUtil;
import common.util.AppUtils;

public class RemindsClick implements View.OnClickListener {

    public final OrderListFragment fragment;

    public RemindsClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getVipType is read again on every tap, so the gate follows the current value rather than
        // one cached when the fragment was created.
        int buy = AppUtils.getVipType(fragment.getActivity());
        if (buy == 0 || buy == 1) {
            Intent intent = new Intent(fragment.getActivity(), RemindsActivity.class);
            fragment.startActivity(intent);
        } else {
            // Any other value, including values this code does not otherwise handle, gets the
            // toast instead of the screen.
            ToastUtil.show(fragment.getActivity(), "催名单功能仅供VIP用户使用", Toast.LENGTH_SHORT);
        }
    }
}
