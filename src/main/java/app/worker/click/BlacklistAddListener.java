/*
 * Opens the blacklist reason dialog for the worker shown in a WorkerInfoActivity. This happens
 * only once the worker data has loaded and the worker is not already blacklisted; otherwise the
 * tap does nothing.
 */
package app.worker.click;

import android.view.View;

import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;

public class BlacklistAddListener implements View.OnClickListener {

    public final WorkerInfoActivity activity;

    public BlacklistAddListener(WorkerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.worker == null) {
            return;
        }

        if (!activity.isBlacklist) {
            WorkerInfoActivity.showBlacklistReasonDialog(activity, activity.worker.getIdcardno());
        }
    }
}
