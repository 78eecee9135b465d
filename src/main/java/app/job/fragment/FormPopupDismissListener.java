/*
 * When the form popup closes, this gives the last highlighted row its white background again.
 */
package app.job.fragment;

import android.widget.PopupWindow;

import com.galvabex.zhongjie.R;

public class FormPopupDismissListener implements PopupWindow.OnDismissListener {
    public final LaowuJobAdapter owner;

    public FormPopupDismissListener(LaowuJobAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // Before any row has been highlighted there is no holder, so the check skips the reset.
        if (owner.lastHolder != null) {
            owner.lastHolder.contentLayout.setBackgroundResource(R.drawable.shape_white);
        }
    }
}
