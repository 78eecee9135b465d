/*
 * Shows or hides every channel chip after the first four, switching direction on each click. The
 * fold button's label decides the direction. If it reads the "unfold" string, the hidden chips are
 * shown and the label becomes "fold"; otherwise they are hidden and the label goes back to
 * "unfold".
 */
package app.dialog;

import common.text.StringUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.IconTextView;

public class ChannelFoldClickListener implements View.OnClickListener {

    public final OrderSearchPopup panel;

    public ChannelFoldClickListener(OrderSearchPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int count = panel.channelLayout.getChildCount();
        // With four chips or fewer nothing is ever hidden, so the click does nothing.
        if (count <= 4) {
            return;
        }
        // The fold button must hold a TextView at index 0 and an IconTextView at index 1.
        TextView textView = (TextView) panel.channelFoldButton.getChildAt(0);
        IconTextView iconView = (IconTextView) panel.channelFoldButton.getChildAt(1);
        // With 7 chips, indices 4, 5 and 6 are toggled and indices 0 to 3 stay visible.
        if (TextUtils.equals(textView.getText().toString(), panel.context.getString(R.string.unfold))) {
            // 展开
            for (int i = 4; i < count; i++) {
                panel.channelLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
            // The "fold" label is paired with 270 and the "unfold" label with 90, the same pair
            // ResetListener uses.
            StringUtils.updateFoldButton(panel.context, R.string.fold, textView, iconView, 270.0F);
        } else {
            // 折叠
            for (int i = 4; i < count; i++) {
                panel.channelLayout.getChildAt(i).setVisibility(View.GONE);
            }
            StringUtils.updateFoldButton(panel.context, R.string.unfold, textView, iconView, 90.0F);
        }
    }
}
