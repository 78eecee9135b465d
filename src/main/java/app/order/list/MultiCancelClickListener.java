/*
 * Leaves multi-select mode by calling setMultiMode(false) on the fragment; MultiSelectClick calls
 * it with true.
 */
package app.order.list;

import android.view.View;

public class MultiCancelClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public MultiCancelClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setMultiMode(false);
    }
}
