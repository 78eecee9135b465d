/*
 * Keeps the fee delete icon in step with the field. While watchTextChange is set, it sends a new
 * fee suggestion request on every edit through FeeFocus.search, and the reply reaches the
 * activity's handler as code 5.
 */
package app.client.core.activity.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class FeeWatcher implements TextWatcher {

    public final ReaderActivity activity;

    public FeeWatcher(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field, as FeeDeleteClick leaves it, hides the icon; any character shows it.
        if (TextUtils.isEmpty(s)) {
            activity.feeDeleteIcon.setVisibility(View.GONE);
        } else {
            activity.feeDeleteIcon.setVisibility(View.VISIBLE);
        }

        // The fee search runs only when watchTextChange is true.
        if (activity.watchTextChange) {
            FeeFocus.search(activity);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
