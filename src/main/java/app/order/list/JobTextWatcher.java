/*
 * Reacts to each edit of the job text in onTextChanged; the other two callbacks are empty. The
 * delete icon shows only for non-empty text, and OrderEditActivity.jobTextChanged is asked for a
 * fresh search, gated by the activity's watchTextChange flag.
 */
package app.order.list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class JobTextWatcher implements TextWatcher {

    public final OrderEditActivity activity;

    public JobTextWatcher(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Visibility is updated before the flag check, so the icon tracks the text even when
        // searching is off.
        if (TextUtils.isEmpty(s)) {
            activity.jobDeleteIcon.setVisibility(View.GONE);
        } else {
            activity.jobDeleteIcon.setVisibility(View.VISIBLE);
        }

        // jobTextChanged runs only while watchTextChange is true, and always searches again.
        if (activity.watchTextChange) {
            OrderEditActivity.jobTextChanged(activity, false, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
