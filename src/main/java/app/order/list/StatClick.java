/*
 * Closes the menu popup and opens order statistics for the day currently selected in the list. The
 * day is passed as a "date" extra formatted by AppUtils.formatDate.
 */
package app.order.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderStatActivity;

import common.util.AppUtils;

public class StatClick implements View.OnClickListener {

    public final OrderListFragment fragment;

    public StatClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popupWindow.dismiss();
        Intent intent = new Intent(fragment.getActivity(), OrderStatActivity.class);
        intent.putExtra("date", AppUtils.formatDate(fragment.selectedDate));
        fragment.startActivity(intent);
    }
}
