/*
 * Empties the store list's keyword field when tapped; any TextWatcher on that field reacts to this
 * just as it would to a typed edit.
 */
package app.store.list;

import android.view.View;

import com.galvabex.zhongjie.activity.store.StoreListActivity;

public class ClearSearchClickListener implements View.OnClickListener {
    public final StoreListActivity activity;

    public ClearSearchClickListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.keywordEdit.setText("");
    }
}
