/*
 * Keeps the channel field's delete icon in step with the text and starts a new channel search on
 * each edit while the activity's watchTextChange flag allows it. Only onTextChanged does any work;
 * the other two callbacks exist because the interface requires them.
 */
package app.order.list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class ChannelTextWatcher implements TextWatcher {

    public final OrderEditActivity activity;

    public ChannelTextWatcher(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon is updated on every change, even when watchTextChange is false, so text set by
        // the program still shows or hides it correctly.
        if (TextUtils.isEmpty(s)) {
            activity.channelDeleteIcon.setVisibility(View.GONE);
        } else {
            activity.channelDeleteIcon.setVisibility(View.VISIBLE);
        }

        // channelTextChanged runs only while watchTextChange is true, and always searches again.
        if (activity.watchTextChange) {
            OrderEditActivity.channelTextChanged(activity, false, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
