/*
 * Keeps the edit screen's reparse button in step with a text field. When the field has text, the
 * button is enabled with the main text color and background; when it is empty, the button is
 * disabled with white text on the unable background.
 */
package app.job.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.job.JobEditActivity;

public class JobEditEditableWatcher implements TextWatcher {
    public final JobEditActivity activity;

    public JobEditEditableWatcher(JobEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the state after an edit matters, so the before and during hooks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the edited text itself, so the button reflects whichever field this watcher is
        // attached to.
        if (!TextUtils.isEmpty(s.toString())) {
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
