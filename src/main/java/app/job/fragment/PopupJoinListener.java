package app.job.fragment;

import android.view.View;

public class PopupJoinListener implements View.OnClickListener {

    public final LaowuJobAdapter owner;


    public PopupJoinListener(final LaowuJobAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Calls joinJob with both flags false for the popup's current job, then closes the popup.
        LaowuJobAdapter.joinJob(owner, owner.currentJob.getJobid(), false, false);
        this.owner.popupWindow.dismiss();
    }
}
