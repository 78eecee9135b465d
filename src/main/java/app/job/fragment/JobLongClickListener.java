/*
 * Shows the job row's context menu where the finger was pressed. It records the pressed job and
 * row on the adapter, builds the popup once and reuses it, then highlights the row. The highlight
 * is undone by JobPopupDismissListener when the menu closes.
 */
package app.job.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Job;

import common.util.AppUtils;
import common.text.StringUtils;

public class JobLongClickListener implements View.OnLongClickListener {
    public final JobListAdapter adapter;
    public final Job job;
    public final JobListAdapter.JobViewHolder holder;

    public JobLongClickListener(JobListAdapter adapter, Job job, JobListAdapter.JobViewHolder holder) {
        this.adapter = adapter;
        this.job = job;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The menu only opens when neither recorded coordinate is -1.
        if (adapter.touchX != -1 && adapter.touchY != -1) {
            // These are set before the menu shows, because its delete and detail listeners read
            // selectedJob and selectedHolder when tapped.
            adapter.selectedJob = job;
            adapter.selectedHolder = holder;
            // Built once and kept on the adapter. Its listeners look up the selection each time,
            // so they work for any row.
            if (adapter.menuPopup == null) {
                View popupView = LayoutInflater.from(adapter.context).inflate(R.layout.popup_job, null);
                popupView.findViewById(R.id.layout_del).setOnClickListener(new DeleteJobListener(adapter));
                popupView.findViewById(R.id.layout_detail).setOnClickListener(new OpenJobInfoListener(adapter));
                // The menu is 144dp wide, converted to pixels for this screen.
                int width = AppUtils.dpToPx(adapter.context, 144.0f);
                adapter.menuPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                adapter.menuPopup.setOnDismissListener(new JobPopupDismissListener(adapter));
                StringUtils.initPopup(adapter.menuPopup);
                adapter.menuPopup.setFocusable(true);
                adapter.menuPopup.setOutsideTouchable(true);
                adapter.menuPopup.setTouchable(true);
                adapter.menuPopup.setContentView(popupView);
            }
            adapter.selectedHolder.contentLayout.setBackgroundResource(R.drawable.shape_eee);
            adapter.selectedHolder.laowuView.setBackgroundResource(R.drawable.layer_main_bgeee);
            // Places the menu at the raw screen point recorded by TouchPositionListener.
            AppUtils.showPopupAt(adapter.menuPopup, v, adapter.touchX, adapter.touchY);
        }
        // Returning true consumes the long press, so the row's click listener does not also open
        // the detail screen.
        return true;
    }
}
