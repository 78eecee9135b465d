/*
 * Cancels the join for the popup's current job through LaowuJobAdapter.cancelJoin, then closes the
 * popup.
 */
package app.job.fragment;

import android.view.View;

public class PopupJoinCancelListener implements View.OnClickListener {
    public final LaowuJobAdapter owner;

    public PopupJoinCancelListener(LaowuJobAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LaowuJobAdapter.cancelJoin(owner, owner.currentJob.getJobid());
        owner.popupWindow.dismiss();
    }
}
