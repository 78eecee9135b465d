package app.worker.click;

import android.view.View;

import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;

public class BlacklistRemoveListener implements View.OnClickListener {

    public final WorkerInfoActivity activity;

    public BlacklistRemoveListener(WorkerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.worker == null) {
            return;
        }

        // Only acts when the worker is already blacklisted: takes the worker off the blacklist.
        if (activity.isBlacklist) {
            WorkerInfoActivity.requestBlackCancel(activity, activity.worker.getIdcardno());
        }
    }
}
