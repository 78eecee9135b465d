/*
 * Watches the store list's keyword field. It shows the clear button while there is text and passes
 * the trimmed text to the activity as the search keyword.
 */
package app.store.list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galvabex.zhongjie.activity.store.StoreListActivity;

public class SearchTextWatcher implements TextWatcher {
    public final StoreListActivity activity;

    public SearchTextWatcher(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button hides only when the field is empty; whitespace-only text keeps it visible,
        // even though the keyword passed below is then empty.
        if (TextUtils.isEmpty(s) && s.toString().trim().length() == 0)
            activity.deleteButton.setVisibility(View.GONE);
        else
            activity.deleteButton.setVisibility(View.VISIBLE);
        StoreListActivity.setKeyword(activity, s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
