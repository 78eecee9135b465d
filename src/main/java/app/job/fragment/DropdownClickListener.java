/*
 * Reopens the suggestion popup below the title bar on click, but only when the trimmed keyword is
 * non-empty and the popup exists and is not already showing.
 */
package app.job.fragment;

import android.text.TextUtils;
import android.view.View;

// 响应下拉按钮点击
public class DropdownClickListener implements View.OnClickListener {

    public final SearchFragment owner;

    public DropdownClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String keyword = owner.keywordInput.getText().toString().trim();
        // Input made only of spaces counts as empty here.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // 点击后弹出搜索建议菜单
        if (owner.suggestPopup != null && !owner.suggestPopup.isShowing()) {
            owner.suggestPopup.showAsDropDown(owner.titleLayout, 0, 0);
        }
    }
}
