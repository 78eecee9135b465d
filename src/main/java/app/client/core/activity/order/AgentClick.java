/*
 * On a tap on the agent field, decides whether the agent suggestions need a new search and passes
 * that choice to ReaderActivity.showAgentSuggest, with false as its second flag. A search is
 * skipped only when the agent popup exists and every name row in it contains the typed text.
 */
package app.client.core.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class AgentClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public AgentClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no agent popup open, the text is searched again.
        boolean searchAgain = true;
        if (activity.agentListPopup != null) {
            LinearLayout layout = activity.agentListPopup.getContentView().findViewById(R.id.layout_result);

            //所有下拉选项都包含输入文字时为 false
            searchAgain = false;
            // An empty result list also leaves searchAgain false.
            for (int i = 0; i < layout.getChildCount(); i++) {
                TextView nameView = layout.getChildAt(i).findViewById(R.id.name);
                // contains is a case-sensitive substring test: with input "Li", the row "Li Ming"
                // passes, and a later row "Wang" fails and sets true.
                if (!nameView.getText().toString().contains(activity.agentInput.getText().toString())) {
                    searchAgain = true;
                    break;
                }
            }
        }

        ReaderActivity.showAgentSuggest(activity, false, searchAgain);
    }
}
