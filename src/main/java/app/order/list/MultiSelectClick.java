/*
 * Menu entry that closes the fragment's popup, then calls setMultiMode(true);
 * MultiCancelClickListener undoes it with false.
 */
package app.order.list;

import android.view.View;

public class MultiSelectClick implements View.OnClickListener {

    public final OrderListFragment fragment;

    public MultiSelectClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popupWindow.dismiss();
        fragment.setMultiMode(true);
    }
}
