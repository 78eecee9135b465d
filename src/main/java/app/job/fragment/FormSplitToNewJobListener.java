/*
 * Starts a new-job screen from the split screen's form text. Every separator marker is removed
 * before the text is passed on.
 */
package app.job.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobMultiSplitActivity;
import com.galvabex.zhongjie.activity.job.JobNewActivity;

public class FormSplitToNewJobListener implements View.OnClickListener {
    public final JobMultiSplitActivity owner;

    public FormSplitToNewJobListener(JobMultiSplitActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, JobNewActivity.class);

        String formText = owner.formInput.getText().toString();
        if (!TextUtils.isEmpty(formText)) {
            // replace removes every occurrence. For example, "A" + separator + "B" becomes "AB",
            // so the new job gets one merged text.
            formText = formText.replace(owner.splitSeparator, "");
        }
        intent.putExtra("formtext", formText);

        owner.startActivity(intent);
        // The split screen finishes right after starting the new one, so going back does not
        // return to it.
        owner.finish();
    }
}
