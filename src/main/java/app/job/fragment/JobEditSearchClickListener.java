/*
 * Parses the edit screen's form input when its button is tapped.
 */
package app.job.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobEditActivity;

public class JobEditSearchClickListener implements View.OnClickListener {
    public final JobEditActivity activity;

    public JobEditSearchClickListener(JobEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty input is ignored, so parseForm only ever receives non-empty text.
        if (activity.formInput.getText() == null || TextUtils.isEmpty(activity.formInput.getText())) return;
        JobEditActivity.parseForm(activity, activity.formInput.getText().toString());
    }
}
