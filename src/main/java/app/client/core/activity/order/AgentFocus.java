package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class AgentFocus implements View.OnFocusChangeListener {

    public final ReaderActivity activity;

    public AgentFocus(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus refreshes the agent list. Losing focus is ignored.
        if(hasFocus) {
            ReaderActivity.showAgentSuggest(activity, true, true);
        }
    }
}
