/*
 * Empties the owning search fragment's keyword field whenever the view it is attached to is
 * clicked.
 */
package app.job.fragment;

import android.view.View;

// 清除关键词输入
public class ClearInputClickListener implements View.OnClickListener {

    public final SearchFragment owner;

    public ClearInputClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.keywordInput.setText("");
    }
}
