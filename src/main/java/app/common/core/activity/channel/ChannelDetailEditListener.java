/*
 * Click handler on the channel detail screen that starts ChannelEditActivity with the loaded
 * channel's id as the channelid extra.
 */
package app.common.core.activity.channel;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.channel.ChannelDetailActivity;
import com.galvabex.zhongjie.activity.channel.ChannelEditActivity;

/**
 * Opens the edit screen of the channel shown, once it has loaded.
 */
public class ChannelDetailEditListener implements View.OnClickListener {

    public final ChannelDetailActivity activity;

    public ChannelDetailEditListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no channel set yet the click is ignored, so the edit screen never starts without an
        // id.
        if (activity.channel == null) {
            return;
        }
        Intent intent = new Intent(activity, ChannelEditActivity.class);
        // The id is taken from the channel object, not from any text on screen.
        intent.putExtra("channelid", activity.channel.getChannelid());
        activity.startActivity(intent);
    }
}
