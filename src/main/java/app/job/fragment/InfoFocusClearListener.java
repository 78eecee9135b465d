/*
 * Clears focus from the owner fragment's info text field on click and, when an activity is
 * attached, hides the soft keyboard for that field.
 */
package app.job.fragment;

import android.view.View;

import common.util.AppUtils;

public class InfoFocusClearListener implements View.OnClickListener {
    public final JobTextFragment owner;

    public InfoFocusClearListener(JobTextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.infoEditText.clearFocus();
        if (owner.getActivity() != null)
            AppUtils.hideKeyboard(owner.getActivity(), owner.infoEditText);
    }
}
