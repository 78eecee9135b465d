package app.order.list;

import android.view.View;

/**
 * A tap beside the open filter popup closes it.
 */
public class MaskClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public MaskClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.filterPopup.isShowing()) {
            OrderListFragment.hideFilterPopup(fragment);
        }
    }
}
