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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The button shows for any non-empty text, even spaces only; it hides only when the field
        // is empty.
        if (!TextUtils.isEmpty(charSequence) || charSequence.toString().trim().length() != 0) {
            activity.deleteButton.setVisibility(View.VISIBLE);
        } else {
            activity.deleteButton.setVisibility(View.GONE);
        }
        // Searches on every change with the trimmed text, so clearing the field searches with "".
        ChannelListActivity.searchKeyword(activity, charSequence.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
