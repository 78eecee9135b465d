package app.job.fragment;

import com.galvabex.zhongjie.activity.job.JobMultiSplitActivity;

import app.dialog.InputDialog;

public class SplitConfirmListener implements InputDialog.InputListener {
    public final JobMultiSplitActivity activity;

    public SplitConfirmListener(JobMultiSplitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String result) {
        // The typed input is ignored. Confirming only runs splitForm on the activity.
        activity.splitForm();
    }
}
