/*
 * Watches the keyword field. On each change it shows the delete button for non-empty text. While
 * watchTextChange is true, blank input clears the keyword and hides suggestions. Any other input
 * requests suggestions for the trimmed keyword and the fragment's date, and the reply goes to
 * suggestHandler with code 1.
 */
package app.job.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.util.HttpClient;
import common.util.AppUtils;

import java.net.URLEncoder;

// 输入框编辑变化时
public class SearchTextWatcher implements TextWatcher {

    public final SearchFragment owner;

    public SearchTextWatcher(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 控制关键词输入框右侧删除按钮
        if (!TextUtils.isEmpty(s) || s.toString().trim().length() != 0) {
            owner.deleteButton.setVisibility(View.VISIBLE);
        } else {
            owner.deleteButton.setVisibility(View.INVISIBLE);
        }

        // Suggestion requests and keyword resets run only while watchTextChange is true.
        if (!owner.watchTextChange) {
            return;
        }

        // 请求搜索
        String keyword = s.toString().trim();
        // Blank input dismisses the suggestion popup and passes an empty keyword to the fragment
        // instead of sending a request.
        if (TextUtils.isEmpty(keyword)) {
            if (owner.suggestPopup != null) {
                owner.suggestPopup.dismiss(); // 隐藏
            }
            owner.setKeyword("");
        } else {
            try {
                String params = "date=" + AppUtils.formatDate(owner.date);
                // The keyword is non-empty in this branch, so it is always appended, URL-encoded
                // as UTF-8. For example, a b gives date=<formatted date>&keyword=a+b.
                String query = !TextUtils.isEmpty(keyword) ? params + "&keyword=" + URLEncoder.encode(keyword, "UTF-8") : params;
                HttpClient.getInstance().get(AppUtils.buildUrl("/job/laowu_job_suggest.php", query), 1, owner.suggestHandler);
            } catch (Exception e) {
                // On an encoding or URL-building failure the stack trace is printed and no request
                // is sent.
                e.printStackTrace();
            }
        }
    }
}
