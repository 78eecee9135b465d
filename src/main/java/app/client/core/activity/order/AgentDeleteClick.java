package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class AgentDeleteClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public AgentDeleteClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empties the agent field. Any text watcher on agentInput fires as for a normal
        // edit.
        activity.agentInput.setText("");
    }
}
