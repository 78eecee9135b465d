/*
 * Hands the new-job form's text to the multi-split screen as the formtext extra, then closes the
 * new-job screen.
 */
package app.job.fragment;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobMultiSplitActivity;
import com.galvabex.zhongjie.activity.job.JobNewActivity;

public class JobNewSplitClickListener implements View.OnClickListener {
    public final JobNewActivity activity;

    public JobNewSplitClickListener(JobNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, JobMultiSplitActivity.class);
        // When getText() is null no formtext extra is added.
        if (activity.formInput.getText() != null) intent.putExtra("formtext", activity.formInput.getText()
                .toString());
        activity.startActivity(intent);
        // Finishing this screen means that going back from the split screen does not return here.
        activity.finish();
    }
}
