/*
 * Next-day button: calls OrderListFragment.changeDate with a step of 1 for the fragment it was
 * built with.
 */
package app.order.list;

import android.view.View;

public class NextDateClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public NextDateClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        OrderListFragment.changeDate(fragment, 1);
    }
}
