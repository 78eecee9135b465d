/*
 * Moves the order list back one day by passing an offset of -1 to OrderListFragment.changeDate on
 * each tap.
 */
package app.order.list;

import android.view.View;

public class PrevDateClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public PrevDateClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        OrderListFragment.changeDate(fragment, -1);
    }
}
