/*
 * Shows a small options popup for the worker in a WorkerInfoActivity, anchored to the tapped view.
 * The popup is built on the first tap and kept in activity.popupWindow. Later taps reuse it and
 * only refresh the blacklist label, which reads cancel or add depending on activity.isBlacklist.
 * Taps on the blacklist row go to BlacklistOptionListener. Nothing happens until the worker data
 * has loaded.
 */
package app.worker.click;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;

import common.util.AppUtils;

public class BlacklistPopupListener implements View.OnClickListener {

    public final WorkerInfoActivity activity;

    public BlacklistPopupListener(WorkerInfoActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view) {
        if (activity.worker == null) {
            return;
        }

        if (activity.popupWindow == null) {
            View popupView = LayoutInflater.from(this.activity)
                    .inflate(R.layout.popup_blacklist, null);

            //隐藏修改
            LinearLayout layoutEdit = popupView.findViewById(R.id.layout_edit);
            layoutEdit.setVisibility(View.GONE);

            //同时隐藏修改项后面的分隔view
            LinearLayout layoutParent = (LinearLayout) popupView;
            int indexEdit = layoutParent.indexOfChild(layoutEdit);
            View viewSplit = layoutParent.getChildAt(indexEdit + 1);
            if (viewSplit != null) {
                viewSplit.setVisibility(View.GONE);
            }

            LinearLayout layoutBlackList = popupView.findViewById(R.id.layout_blacklist);
            layoutBlackList.setOnClickListener(new BlacklistOptionListener(activity));

            // Fixed width of 150 dp; the same width is used below to place the popup.
            int popupWidth = AppUtils.dpToPx(activity, 150.0F);
            activity.popupWindow = new PopupWindow(
                    popupView,
                    popupWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Transparent background, colour 0.
            activity.popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            activity.popupWindow.setFocusable(true);
            activity.popupWindow.setOutsideTouchable(true);
            activity.popupWindow.setTouchable(true);
            activity.popupWindow.setContentView(popupView);
        }

        //设置黑名单label
        LinearLayout layoutParent = (LinearLayout) activity.popupWindow.getContentView();
        TextView blackTextView = layoutParent.findViewById(R.id.black);
        // Refreshed on every tap, so the label follows changes to isBlacklist made after the popup
        // was built.
        blackTextView.setText(activity.getString(
                activity.isBlacklist ? R.string.blacklist_cancel : R.string.blacklist_add));

        //在点击的view左下方显示popup
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        PopupWindow popupWindow = activity.popupWindow;
        // x puts the popup's right edge at the view's left edge, and y is the view's bottom.
        // Example: a view at x 900 with a 450 px popup gives x 450.
        int x = location[0] - popupWindow.getWidth();
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, location[1] + view.getHeight());
    }
}
