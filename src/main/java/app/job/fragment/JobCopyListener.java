package app.job.fragment;

import android.view.View;

public class JobCopyListener implements View.OnClickListener {
    public final LaowuJobAdapter owner;

    public JobCopyListener(LaowuJobAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LaowuJobAdapter.cancelJoin(owner, owner.currentJob.getJobid());
        // The popup closes after cancelJoin runs with the current job's id.
        owner.popupWindow.dismiss();
    }
}
