/*
 * Reacts to each edit of the channel search field by showing or hiding the activity's delete
 * button and rerunning the keyword search on the trimmed text.
 */
package app.common.core.activity.channel;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galvabex.zhongjie.activity.channel.ChannelListActivity;

public class ChannelSearchWatcher implements TextWatcher {
    public final ChannelListActivity activity;

    public ChannelSearchWatcher(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text, even only spaces, shows the button, because the first test already
        // passes; only fully empty text hides it.
        if (!TextUtils.isEmpty(s) || s.toString().trim().length() != 0) {
            activity.deleteButton.setVisibility(View.VISIBLE);
        } else {
            activity.deleteButton.setVisibility(View.GONE);
        }
        // The search runs on every change, including an emptied field, with outer spaces removed,
        // e.g. "  news " searches "news".
        ChannelListActivity.searchKeyword(activity, s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
