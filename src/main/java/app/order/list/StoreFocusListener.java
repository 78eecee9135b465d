/*
 * Refreshes the store suggestions in the order edit screen each time the store field gains focus.
 */
package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class StoreFocusListener implements View.OnFocusChangeListener {

    public final OrderEditActivity activity;

    public StoreFocusListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing; only gaining focus calls storeTextChanged, with both flags
        // set to true.
        if(hasFocus) {
            OrderEditActivity.storeTextChanged(activity, true, true);
        }
    }
}
