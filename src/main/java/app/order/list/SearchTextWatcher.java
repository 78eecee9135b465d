package app.order.list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Reloads the day's orders with the typed keyword; the clear icon shows while there is text.
 */
public class SearchTextWatcher implements TextWatcher {

    public final OrderListFragment fragment;

    public SearchTextWatcher(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        fragment.loadOrderList();
    }
}
