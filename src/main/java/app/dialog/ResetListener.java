/*
 * Returns an OrderSearchPopup's filter section to its initial state. It empties both filter
 * strings, clears both unset flags, deselects and restyles the chosen job and channel chips, and
 * restyles both unset buttons. It also folds any chip list longer than four. isManager and the
 * look-me and look-all views are left as they are. Nothing is sent to the listener; only
 * ApplyListener does that.
 */
package app.dialog;

import common.text.StringUtils;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.IconTextView;

public class ResetListener implements View.OnClickListener {

    public final OrderSearchPopup panel;

    public ResetListener(OrderSearchPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        TextView selected;

        // Empty strings match what ApplyListener stores when no chip is selected.
        panel.jobFilter = "";
        panel.channelFilter = "";
        panel.unsetJob = false;
        panel.unsetChannel = false;

        // findViewWithTag returns only the first match, so each layout must have at most one chip
        // tagged "selected". The chip is retagged "unselected" so later lookups skip it.
        selected = panel.jobLayout.findViewWithTag("selected");
        if (selected != null) {
            selected.setTag("unselected");
            selected.setBackgroundResource(R.drawable.layer_bgwhite);
            selected.setTextColor(ContextCompat.getColor(panel.context, R.color.gray_333));
        }
        selected = panel.channelLayout.findViewWithTag("selected");
        if (selected != null) {
            selected.setTag("unselected");
            selected.setBackgroundResource(R.drawable.layer_bgwhite);
            selected.setTextColor(ContextCompat.getColor(panel.context, R.color.gray_333));
        }
        // Both unset buttons get the plain white background and gray text, the same style used
        // when their flags are off.
        panel.unsetJobView.setBackgroundResource(R.drawable.layer_bgwhite);
        panel.unsetJobView.setTextColor(ContextCompat.getColor(panel.context, R.color.gray_333));
        panel.unsetChannelView.setBackgroundResource(R.drawable.layer_bgwhite);
        panel.unsetChannelView.setTextColor(panel.context.getColor(R.color.gray_333));

        // A list with more than four items is folded back the same way as the fold branch of
        // ChannelFoldClickListener: from index 4 on each child is hidden and the label returns
        // to "unfold".
        int count = panel.jobLayout.getChildCount();
        if (count > 4) {
            // The job fold button has the same child layout as the channel button: a TextView at
            // index 0 and an IconTextView at index 1.
            TextView textView = (TextView) panel.jobFoldButton.getChildAt(0);
            IconTextView iconView = (IconTextView) panel.jobFoldButton.getChildAt(1);
            for (int i = 4; i < count; i++) {
                panel.jobLayout.getChildAt(i).setVisibility(View.GONE);
            }
            StringUtils.updateFoldButton(panel.context, R.string.unfold, textView, iconView, 90.0F);
        }
        // For 6 channel chips, indices 4 and 5 are hidden; for 4 or fewer the list and its button
        // are left unchanged.
        count = panel.channelLayout.getChildCount();
        if (count > 4) {
            TextView textView = (TextView) panel.channelFoldButton.getChildAt(0);
            IconTextView iconView = (IconTextView) panel.channelFoldButton.getChildAt(1);

            for (int i = 4; i < count; i++) {
                panel.channelLayout.getChildAt(i).setVisibility(View.GONE);
            }
            StringUtils.updateFoldButton(panel.context, R.string.unfold, textView, iconView, 90.0F);
        }
    }
}
