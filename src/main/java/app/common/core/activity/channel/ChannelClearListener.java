/*
 * Empties the keyword field of the held ChannelListActivity on every click; any text watcher on
 * that field sees this like a typed edit.
 */
package app.common.core.activity.channel;

import android.view.View;

import com.galvabex.zhongjie.activity.channel.ChannelListActivity;

public class ChannelClearListener implements View.OnClickListener {
    public final ChannelListActivity activity;

    public ChannelClearListener(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.keywordEdit.setText("");
    }
}
