package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class AgentDeleteListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public AgentDeleteListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empties the agent field. Any text watcher on agentEdit fires as for a normal
        // edit.
        activity.agentEdit.setText("");
    }
}
