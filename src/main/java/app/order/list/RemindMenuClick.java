/*
 * Handles the reminder entry of the fragment's menu popup. It closes the popup, then runs the same
 * handling as RemindsClick with the same view.
 */
package app.order.list;

import android.view.View;

public class RemindMenuClick implements View.OnClickListener {

    public final OrderListFragment fragment;

    public RemindMenuClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popupWindow.dismiss();
        new RemindsClick(fragment).onClick(view);
    }
}
