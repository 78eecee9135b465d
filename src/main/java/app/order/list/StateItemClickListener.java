/*
 * Handles a tap in the state choice group. The tapped position is stored as orderState, the
 * matching label from stateList is shown, and the group is hidden.
 */
package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;
import com.galvabex.zhongjie.custom.MultipleTextViewGroup;

/**
 * A picked state becomes the order's state (its index in the order_state array).
 */
public class StateItemClickListener implements MultipleTextViewGroup.TagSelectListener {

    public final OrderEditActivity activity;
    public final String[] stateList;

    public StateItemClickListener(OrderEditActivity activity, String[] stateList) {
        this.activity = activity;
        this.stateList = stateList;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used directly as an index into stateList. Position 2, for example,
        // stores 2 and shows stateList[2].
        activity.orderState = position;
        activity.stateText.setText(stateList[position]);
        activity.stateGroup.setVisibility(View.GONE);
    }
}
