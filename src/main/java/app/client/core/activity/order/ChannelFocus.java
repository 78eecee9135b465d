package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class ChannelFocus implements View.OnFocusChangeListener {

    public final ReaderActivity activity;

    public ChannelFocus(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus refreshes the channel list. Losing focus is ignored.
        if(hasFocus) {
            ReaderActivity.showChannelSuggest(activity, true, true);
        }
    }
}
