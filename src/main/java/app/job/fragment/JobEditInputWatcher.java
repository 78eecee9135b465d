/*
 * Updates the edit screen's reparse button after each edit. It enables the button and tints it
 * main while the form input has text, and disables it with white text on the unable background
 * otherwise.
 */
package app.job.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.job.JobEditActivity;

public class JobEditInputWatcher implements TextWatcher {
    public final JobEditActivity activity;

    public JobEditInputWatcher(JobEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens before or during a change; only afterTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads activity.formInput rather than the edited text, so attaching this watcher to any
        // field still tracks the form input; a null getText() counts as empty.
        if (activity.formInput.getText() != null && !TextUtils.isEmpty(activity.formInput.getText())) {
            activity.reparseButton.setEnabled(true);
            activity.reparseButton.setTextColor(ContextCompat.getColor(activity, R.color.main));
            activity.reparseButton.setBackgroundResource(R.drawable.layer_main_bgtiny);
        } else {
            activity.reparseButton.setEnabled(false);
            activity.reparseButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
            activity.reparseButton.setBackgroundResource(R.drawable.layer_unable);
        }
    }
}
