/*
 * When the store field gains focus, refreshes the store suggestions by calling showStoreSuggest
 * with both flags true; losing focus does nothing.
 */
package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class StoreFocus implements View.OnFocusChangeListener {

    public final ReaderActivity activity;

    public StoreFocus(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            ReaderActivity.showStoreSuggest(activity, true, true);
        }
    }
}
