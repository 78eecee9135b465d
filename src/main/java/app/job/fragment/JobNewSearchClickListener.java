/*
 * Parses the new-job screen's form input when its button is tapped.
 */
package app.job.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobNewActivity;

public class JobNewSearchClickListener implements View.OnClickListener {
    public final JobNewActivity activity;

    public JobNewSearchClickListener(JobNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty input is ignored, so parseForm only receives non-empty text.
        if (activity.formInput.getText() == null || TextUtils.isEmpty(activity.formInput.getText())) return;
        activity.parseForm(activity.formInput.getText().toString());
    }
}
