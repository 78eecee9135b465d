package app.worker.click;

import android.view.View;

import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;

/**
 * The menu's blacklist row: takes a blacklisted worker off the blacklist, or asks the reason for
 * blacklisting one.
 */
public class BlacklistOptionListener implements View.OnClickListener {

    public final WorkerInfoActivity activity;

    public BlacklistOptionListener(WorkerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        if (activity.isBlacklist) {
            WorkerInfoActivity.requestBlackCancel(activity, activity.worker.getIdcardno());
        } else {
            WorkerInfoActivity.showBlacklistReasonDialog(activity, activity.worker.getIdcardno());
        }
    }
}
