/*
 * Menu entry that closes the fragment's popup, then starts ReaderActivity from the fragment's
 * activity with a plain intent carrying no extras.
 */
package app.order.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class OrderAddClick implements View.OnClickListener {

    public final OrderListFragment fragment;

    public OrderAddClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popupWindow.dismiss();
        fragment.startActivity(new Intent(fragment.getActivity(), ReaderActivity.class));
    }
}
