package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.R;

import java.util.ArrayList;

/**
 * A job picked in the top bar's job list filters the day's orders; item 0 ("all jobs") clears it.
 */
public class JobItemClick implements View.OnClickListener {

    public final OrderListFragment fragment;
    public final int index;
    public final ArrayList<String> items;

    public JobItemClick(OrderListFragment fragment, int index, ArrayList<String> items) {
        this.fragment = fragment;
        this.index = index;
        this.items = items;
    }

    @Override
    public void onClick(View view) {
        fragment.jobFilter = index == 0 ? "" : items.get(index);
        fragment.jobText.setText(index == 0 ? fragment.getString(R.string.job) : items.get(index));
        fragment.selectLayout.hide();
        fragment.loadOrderList();
    }
}
