/*
 * A click reruns the fee suggestion search that gaining focus also starts, so tapping an already
 * focused field still refreshes suggestions.
 */
package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class FeeClickListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public FeeClickListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FeeFocusListener.search(activity);
    }
}
