/*
 * Handles a click by checking whether every row of the open store popup still contains the text in
 * storeEdit, then calls OrderEditActivity.storeTextChanged with false and that result.
 */
package app.order.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class StoreClickListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public StoreClickListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no store popup open, the text is searched again.
        boolean searchAgain = true;
        if (activity.storeSearchPopup != null) {
            LinearLayout layout = activity.storeSearchPopup.getContentView().findViewById(R.id.layout_result);

            //所有下拉选项都包含输入文字时为 false
            searchAgain = false;
            // An empty result list also leaves searchAgain false.
            for (int i = 0; i < layout.getChildCount(); i++) {
                // Each row must hold a view with id name; only that text is compared.
                TextView nameView = layout.getChildAt(i).findViewById(R.id.name);
                // For the text "East" with rows "East Gate" and "West Hall", the second row lacks
                // "East", so searchAgain turns true and the remaining rows are skipped.
                if (!nameView.getText().toString().contains(activity.storeEdit.getText().toString())) {
                    searchAgain = true;
                    break;
                }
            }
        }

        OrderEditActivity.storeTextChanged(activity, false, searchAgain);
    }
}
