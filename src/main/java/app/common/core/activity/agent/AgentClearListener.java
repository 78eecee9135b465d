package app.common.core.activity.agent;

import android.view.View;

import com.galvabex.zhongjie.activity.agent.AgentListActivity;

/**
 * Clears the keyword; the watcher then lists every agent again.
 */
public class AgentClearListener implements View.OnClickListener {

    public final AgentListActivity activity;

    public AgentClearListener(AgentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.keywordEdit.setText("");
    }
}
