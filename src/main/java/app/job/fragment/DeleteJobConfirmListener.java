/*
 * Runs once the user confirms a job deletion: sends the delete request and shows a loading dialog.
 * The reply reaches the adapter's JobListHandler, which dismisses and clears that dialog.
 */
package app.job.fragment;

import android.widget.TextView;

import com.galvabex.zhongjie.R;

import java.util.HashMap;

import app.dialog.InputDialog;
import app.dialog.LoadingDialog;
import app.util.HttpClient;
import common.util.AppUtils;
import common.text.StringUtils;

public class DeleteJobConfirmListener implements InputDialog.InputListener {
    public final JobListAdapter adapter;
    public final String jobId;

    public DeleteJobConfirmListener(JobListAdapter adapter, String jobId) {
        this.adapter = adapter;
        this.jobId = jobId;
    }

    @Override
    public void onConfirm(String result) {
        // Prepare API request parameters
        HashMap<String, String> params = StringUtils.mapOf("jobid", jobId);

        // Build API URL
        String apiUrl = AppUtils.buildUrl("/job/del.php", "");

        // Send request with handler
        HttpClient.getInstance().request(
                apiUrl,
                1,
                adapter.handler,
                params
        );

        // Show loading dialog
        String loadingMsg = adapter.context.getString(R.string.deleting);

        // The handler sets progressDialog to null after each reply, so a new dialog is usually
        // built here. A dialog still held from an earlier request is reused instead.
        if (adapter.progressDialog == null) {
            adapter.progressDialog = new LoadingDialog(
                    adapter.context,
                    loadingMsg,
                    R.drawable.upload_anim,
                    R.style.DialogCustom
            );
            adapter.progressDialog.setCanceledOnTouchOutside(false);
        } else {
            // Both the stored message and the visible text view are updated, because messageView
            // may not exist yet if the dialog was never shown.
            adapter.progressDialog.message = loadingMsg;
            TextView messageView = adapter.progressDialog.messageView;
            if (messageView != null) {
                messageView.setText(loadingMsg);
            }
        }

        adapter.progressDialog.show();
    }
}
