/*
 * On click, makes the search popup non-focusable and dismisses it, which also runs any dismiss
 * listener set on the popup.
 */
package app.job.fragment;

import android.view.View;

// 响应遮罩点击
public class DismissClickListener implements View.OnClickListener {

    public final SearchFragment owner;

    public DismissClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // 隐藏弹层和遮罩
        owner.searchPopup.setFocusable(false);
        owner.searchPopup.dismiss();
    }
}
