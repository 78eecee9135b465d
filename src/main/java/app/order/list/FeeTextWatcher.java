/*
 * Reacts to each edit of the fee text in onTextChanged; the other two callbacks do nothing. The
 * delete icon follows whether the text is empty, and FeeFocusListener.search sends the new text as
 * the keyword of a fee suggestion request.
 */
package app.order.list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class FeeTextWatcher implements TextWatcher {

    public final OrderEditActivity activity;

    public FeeTextWatcher(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon is set before the watchTextChange check, so it tracks the text even while
        // searching is off.
        if (TextUtils.isEmpty(s)) {
            activity.feeDeleteIcon.setVisibility(View.GONE);
        } else {
            activity.feeDeleteIcon.setVisibility(View.VISIBLE);
        }

        // The fee search runs only when watchTextChange is true.
        if (activity.watchTextChange) {
            FeeFocusListener.search(activity);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
