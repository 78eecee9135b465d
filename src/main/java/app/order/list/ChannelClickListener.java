/*
 * Re-runs the channel search when the channel field is tapped, unless the open channel popup
 * already lists only names that contain the typed text. It decides this by checking every result
 * row in the popup, then passes the choice to OrderEditActivity.channelTextChanged.
 */
package app.order.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class ChannelClickListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public ChannelClickListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no channel popup open, the text is searched again.
        boolean searchAgain = true;
        if (activity.channelSearchPopup != null) {
            // The rows are read straight from the popup's result layout, so the check reflects
            // whatever the last search displayed.
            LinearLayout layout = activity.channelSearchPopup.getContentView().findViewById(R.id.layout_result);

            //所有下拉选项都包含输入文字时为 false
            searchAgain = false;
            // An empty result list also leaves searchAgain false.
            for (int i = 0; i < layout.getChildCount(); i++) {
                TextView nameView = layout.getChildAt(i).findViewById(R.id.name);
                // For example, with the input "北" and the rows "北京" and "河北", every row matches
                // and no new search runs; a row "上海" would set searchAgain to true.
                if (!nameView.getText().toString().contains(activity.channelEdit.getText().toString())) {
                    searchAgain = true;
                    break;
                }
            }
        }

        // The first argument is false here, while StoreFocusListener passes true to the matching
        // store method.
        OrderEditActivity.channelTextChanged(activity, false, searchAgain);
    }
}
