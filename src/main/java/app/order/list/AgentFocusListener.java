package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class AgentFocusListener implements View.OnFocusChangeListener {

    public final OrderEditActivity activity;

    public AgentFocusListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus refreshes the agent list. Losing focus is ignored.
        if(hasFocus) {
            OrderEditActivity.agentTextChanged(activity, true, true);
        }
    }
}
