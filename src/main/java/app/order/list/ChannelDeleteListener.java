/*
 * Clears the channel input field when its delete icon is tapped.
 */
package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class ChannelDeleteListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public ChannelDeleteListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // setText fires any TextWatcher on channelEdit, such as ChannelTextWatcher, so the delete
        // icon is hidden and the search may run again.
        activity.channelEdit.setText("");
    }
}
