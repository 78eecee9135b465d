/*
 * Shows a context popup for a job row on long press, placed at the touch point that
 * JobLocationTouchListener stored on the adapter. The popup is built once and kept on the adapter,
 * and its join, cancel, join-and-info and copy options get listeners that hold only the adapter.
 * The job and row are stored as currentJob and lastHolder before each show. Each show switches
 * between the join and cancel options based on the job's join state.
 */
package app.job.fragment;

import common.util.AppUtils;
import common.text.StringUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.LaowuJob;

public class JobLongPressPopupListener implements View.OnLongClickListener {
    public final LaowuJobAdapter controller;
    public final LaowuJob job;
    public final LaowuJobAdapter.JobViewHolder holder;

    public JobLongPressPopupListener(LaowuJobAdapter controller, LaowuJob job, LaowuJobAdapter.JobViewHolder holder) {
        this.controller = controller;
        this.job = job;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a recorded touch, meaning either coordinate is -1, there is nowhere to place the
        // popup; the press is still consumed.
        if (controller.touchX == -1 || controller.touchY == -1) return true;
        // Set before the popup shows so the option listeners, which only hold the adapter, act on
        // this job and row.
        controller.currentJob = job;
        controller.lastHolder = holder;
        // The popup is created on the first long press and reused after that, so the listeners
        // below are attached once per adapter.
        if (controller.popupWindow == null) {
            View popupView = LayoutInflater.from(controller.context).inflate(R.layout.popup_laowu_job, null);
            LinearLayout joinLayout = popupView.findViewById(R.id.layout_join);
            joinLayout.setOnClickListener(new PopupJoinListener(controller));
            LinearLayout cancelJoinLayout = popupView.findViewById(R.id.layout_join_cancel);
            cancelJoinLayout.setOnClickListener(new PopupJoinCancelListener(controller));
            LinearLayout joinViewLayout = popupView.findViewById(R.id.layout_join_and_info);
            joinViewLayout.setOnClickListener(new PopupJoinAndInfoListener(controller));
            LinearLayout copyLayout = popupView.findViewById(R.id.layout_copy);
            copyLayout.setOnClickListener(new CopyFormInfoListener(controller));
            // 144 dp converted to pixels for the screen's density; the height wraps the content.
            int popupWidth = AppUtils.dpToPx(controller.context, 144.0f);
            controller.popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            controller.popupWindow.setOnDismissListener(new FormPopupDismissListener(controller));
            StringUtils.initPopup(controller.popupWindow);
            controller.popupWindow.setFocusable(true);
            controller.popupWindow.setOutsideTouchable(true);//点击空白区域dismiss
            controller.popupWindow.setTouchable(true);//点击事件不透传
            controller.popupWindow.setContentView(popupView);
        }
        // Tints the pressed row while the popup is open.
        holder.contentLayout.setBackgroundResource(R.drawable.shape_eee);
        LinearLayout contentView = (LinearLayout) controller.popupWindow.getContentView();
        // A join job id above 0 marks the job as joined: the join option is hidden and cancel
        // shown; otherwise it is the reverse.
        boolean isJoin = controller.currentJob.getJoinjobid() > 0;
        LinearLayout joinLayout = contentView.findViewById(R.id.layout_join);
        joinLayout.setVisibility(isJoin ? View.GONE : View.VISIBLE);
        // Also hides or shows the child that follows each option in the content layout, so it
        // matches that option. This needs the content view to be a LinearLayout and neither option
        // to be its last child.
        contentView.getChildAt(contentView.indexOfChild(joinLayout) + 1).setVisibility(isJoin ? View.GONE : View.VISIBLE);
        LinearLayout cancelLayout = contentView.findViewById(R.id.layout_join_cancel);
        cancelLayout.setVisibility(isJoin ? View.VISIBLE : View.GONE);
        contentView.getChildAt(contentView.indexOfChild(cancelLayout) + 1).setVisibility(isJoin ? View.VISIBLE : View.GONE);
        AppUtils.showPopupAt(controller.popupWindow, v, controller.touchX, controller.touchY);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
