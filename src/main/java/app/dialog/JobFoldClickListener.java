/*
 * Toggles the job options in an OrderSearchPopup between showing only the first four children of
 * jobLayout and showing all of them. The current state is read from the fold button's label. When
 * it shows the unfold string, the remaining children become visible, the label changes to fold and
 * the icon turns to 270°. Otherwise they are hidden again, the label goes back to unfold and the
 * icon to 90°. With four or fewer children, a tap does nothing.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.IconTextView;

public class JobFoldClickListener implements View.OnClickListener {

    public final OrderSearchPopup panel;

    public JobFoldClickListener(OrderSearchPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int childCount = panel.jobLayout.getChildCount();

        if (childCount <= 4) {
            return;
        }

        // The fold button's first child must be a TextView and its second an IconTextView.
        TextView foldView = (TextView) panel.jobFoldButton.getChildAt(0);
        IconTextView foldIconView = (IconTextView) panel.jobFoldButton.getChildAt(1);
        boolean isUnfoldToFold = TextUtils.equals(foldView.getText().toString(),
                panel.context.getString(R.string.unfold));
        // Children 0 to 3 are never changed here; e.g. with 7 children only indices 4, 5 and 6 are
        // toggled.
        int start = 4;
        if (isUnfoldToFold) {
            //当 fold button上面的label显示 展开时，点击按钮后，将label切换为收起，同时展开icon进行翻转
            for (int index = start; index < childCount; index += 1) {
                panel.jobLayout.getChildAt(index).setVisibility(View.VISIBLE);
            }

            foldView.setText(panel.context.getString(R.string.fold));
            foldIconView.setRotation(270f);
        } else {
            //收起
            for (int index = start; index < childCount; index += 1) {
                panel.jobLayout.getChildAt(index).setVisibility(View.GONE);
            }

            foldView.setText(panel.context.getString(R.string.unfold));
            foldIconView.setRotation(90f);
        }
    }
}
