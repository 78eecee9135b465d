package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.R;

import app.dialog.SelectDialog;

/**
 * Offers the order states for the selected orders; a picked row sends the change.
 */
public class MultiStateClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public MultiStateClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SelectDialog dialog = new SelectDialog(fragment.requireActivity(), fragment.getResources().getStringArray(R.array.order_state));
        dialog.callback = fragment;
        dialog.show();
    }
}
