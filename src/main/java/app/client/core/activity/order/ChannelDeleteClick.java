package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class ChannelDeleteClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public ChannelDeleteClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empties the channel search field. Any text watcher on channelInput fires as for a normal
        // edit.
        activity.channelInput.setText("");
    }
}
