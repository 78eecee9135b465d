/*
 * On confirm, passes the typed text to the search fragment as its keyword, closes the suggestion
 * popup, clears focus from the input and hides the keyboard.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.activity.MyApplication;

import common.util.AppUtils;

public class JobSearchConfirmListener implements View.OnClickListener {

    final SearchFragment searchFragment;

    public JobSearchConfirmListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        searchFragment.setKeyword(searchFragment.keywordInput.getText().toString());
        searchFragment.suggestPopup.dismiss();
        searchFragment.keywordInput.clearFocus();
        AppUtils.hideKeyboard(MyApplication.appContext, searchFragment.keywordInput);
    }
}
