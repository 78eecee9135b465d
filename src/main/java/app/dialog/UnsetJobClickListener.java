/*
 * Toggles the "unset job" option of an OrderSearchPopup. Turning it on deselects any job chip,
 * empties jobFilter, highlights the option and turns unsetChannel off, so the two unset options
 * are never on together. Turning it off only restores the option's plain style.
 */
package app.dialog;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;

public class UnsetJobClickListener implements View.OnClickListener {

    public final OrderSearchPopup panel;

    public UnsetJobClickListener(OrderSearchPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The flag alone picks the branch; the view's look follows it and is not read.
        if (panel.unsetJob) {
            panel.unsetJob = false;
            panel.unsetJobView.setBackgroundResource(R.drawable.layer_bgwhite);
            panel.unsetJobView.setTextColor(ContextCompat.getColor(panel.context, R.color.gray_333));
        } else {
            TextView selected = panel.jobLayout.findViewWithTag("selected");
            if (selected != null) {
                selected.setTag("unselected");
                selected.setBackgroundResource(R.drawable.layer_bgwhite);
                selected.setTextColor(ContextCompat.getColor(panel.context, R.color.gray_333));
            }
            panel.jobFilter = "";
            panel.unsetJob = true;
            panel.unsetJobView.setBackgroundResource(R.drawable.shape_main);
            panel.unsetJobView.setTextColor(ContextCompat.getColor(panel.context, R.color.white));
            // Only the unset-channel flag and its view are reset; channelFilter and any selected
            // channel chip stay as they are.
            panel.unsetChannel = false;
            panel.unsetChannelView.setBackgroundResource(R.drawable.layer_bgwhite);
            panel.unsetChannelView.setTextColor(panel.context.getColor(R.color.gray_333));
        }
    }
}
