/*
 * After the dialog is confirmed, this calls JobMultiNewActivity.submitForms with true and ignores
 * the typed text.
 */
package app.job.fragment;

import com.galvabex.zhongjie.activity.job.JobMultiNewActivity;

import app.dialog.InputDialog;

public class MultiNewConfirmListener implements InputDialog.InputListener {
    public final JobMultiNewActivity activity;

    public MultiNewConfirmListener(JobMultiNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String inputText) {
        JobMultiNewActivity.submitForms(activity, true);
    }
}
