/*
 * Rebuilds the job list query on each edit of the keyword box and reloads the owning
 * JobListFragment, toggling its clear button to match.
 */
package app.job.fragment;

import common.util.AppUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;


import java.net.URLEncoder;

public class KeywordTextWatcher implements TextWatcher {

    public final JobListFragment fragment;

    public KeywordTextWatcher(final JobListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is hidden only when the field is empty and shown otherwise.
        if (TextUtils.isEmpty(s) && s.toString().trim().length() == 0) {
            this.fragment.clearButton.setVisibility(View.INVISIBLE);
        } else {
            this.fragment.clearButton.setVisibility(View.VISIBLE);
        }
        // The keyword is trimmed and URL-encoded; e.g. " ab c " becomes "&keyword=ab+c", while a
        // blank field queries by date alone.
        String keyword = s.toString().trim();
        try {
            String args = "date=" + AppUtils.formatDate(fragment.date);
            if (!TextUtils.isEmpty(keyword)) {
                args += "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
            }

            fragment.params = args;
            fragment.loadData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
