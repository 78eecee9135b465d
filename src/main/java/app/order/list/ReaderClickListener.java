package app.order.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

/**
 * Opens the reader, where ID cards are read and added as the day's orders.
 */
public class ReaderClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public ReaderClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), ReaderActivity.class));
    }
}
