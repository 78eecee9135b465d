package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class ChannelFocusListener implements View.OnFocusChangeListener {

    public final OrderEditActivity activity;

    public ChannelFocusListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus refreshes the channel list. Losing focus is ignored.
        if(hasFocus) {
            OrderEditActivity.channelTextChanged(activity, true, true);
        }
    }
}
