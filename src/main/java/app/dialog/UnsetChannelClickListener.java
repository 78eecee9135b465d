/*
 * Toggles the "unset channel" option of an OrderSearchPopup. Turning it on deselects any channel
 * chip, empties channelFilter, highlights the option and turns unsetJob off, so the two unset
 * options are never on together. Turning it off only restores the option's plain style.
 */
package app.dialog;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;

public class UnsetChannelClickListener implements View.OnClickListener {

    public final OrderSearchPopup panel;

    public UnsetChannelClickListener(OrderSearchPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The flag alone picks the branch; the view's look follows it and is not read.
        if (panel.unsetChannel) {
            panel.unsetChannel = false;
            panel.unsetChannelView.setBackgroundResource(R.drawable.layer_bgwhite);
            panel.unsetChannelView.setTextColor(ContextCompat.getColor(panel.context, R.color.gray_333));
        } else {
            TextView selected = panel.channelLayout.findViewWithTag("selected");
            if (selected != null) {
                selected.setTag("unselected");
                selected.setBackgroundResource(R.drawable.layer_bgwhite);
                selected.setTextColor(ContextCompat.getColor(panel.context, R.color.gray_333));
            }
            panel.channelFilter = "";
            panel.unsetChannel = true;
            panel.unsetChannelView.setBackgroundResource(R.drawable.shape_main);
            panel.unsetChannelView.setTextColor(ContextCompat.getColor(panel.context, R.color.white));
            // Only the unset-job flag and its view are reset; jobFilter and any selected job chip
            // stay as they are.
            panel.unsetJob = false;
            panel.unsetJobView.setBackgroundResource(R.drawable.layer_bgwhite);
            panel.unsetJobView.setTextColor(panel.context.getColor(R.color.gray_333));
        }
    }
}
