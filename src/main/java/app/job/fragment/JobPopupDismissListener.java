/*
 * When the job menu closes, this sets the highlighted row's two backgrounds back to white, undoing
 * the grey from JobLongClickListener.
 */
package app.job.fragment;

import android.widget.PopupWindow;

import com.galvabex.zhongjie.R;

public class JobPopupDismissListener implements PopupWindow.OnDismissListener {
    public final JobListAdapter adapter;

    public JobPopupDismissListener(JobListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        // Nothing is reset before a row has been selected.
        if (adapter.selectedHolder != null) {
            adapter.selectedHolder.contentLayout.setBackgroundResource(R.drawable.shape_white);
            adapter.selectedHolder.laowuView.setBackgroundResource(R.drawable.layer_main_bgwhite);
        }
    }
}
