/*
 * Text watcher on the agent keyword field that toggles the clear button and runs
 * AgentListActivity.searchKeyword on each change.
 */
package app.common.core.activity.agent;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galvabex.zhongjie.activity.agent.AgentListActivity;

/**
 * Searches the agents on every change of the keyword; the clear button shows while there is one.
 */
public class AgentSearchWatcher implements TextWatcher {

    public final AgentListActivity activity;

    public AgentSearchWatcher(AgentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Tests the raw text, so a keyword of only spaces still shows the button.
        activity.deleteButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // The text is trimmed before the search, so " ab " searches for "ab" and spaces alone
        // search for an empty keyword.
        AgentListActivity.searchKeyword(activity, s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
