/*
 * RecyclerView adapter that draws one row per agent in the list given at construction:
 * onCreateViewHolder inflates item_agent and keeps its name and store views in a holder, and
 * onBindViewHolder fills them for a position. The list is read on every call, so the row count
 * follows its current size.
 */
package app.common.core.activity.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Agent;

import java.util.List;

import common.text.StringUtils;
import common.util.AppUtils;

/**
 * Agent rows: the name (highlighted with searchstr) and the agent's store.
 */
public class AgentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Kept by reference, not copied; after the list changes, the adapter must be notified for the
     * rows to update.
     */
    public final List<Agent> agents;

    public AgentItemAdapter(Context context, List<Agent> agents) {
        this.context = context;
        this.agents = agents;
    }

    /**
     * Looks up both text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class AgentViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView storeView;

        public AgentViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            storeView = view.findViewById(R.id.store);
        }
    }

    @Override
    public int getItemCount() {
        return agents.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgentViewHolder(StringUtils.inflate(parent, R.layout.item_agent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AgentViewHolder.
        AgentViewHolder agentHolder = (AgentViewHolder) holder;
        Agent agent = agents.get(position);
        // The name and the agent's searchstr go to AppUtils.highlight, and its result becomes the
        // name text.
        agentHolder.nameView.setText(AppUtils.highlight(context, agent.getName(), agent.getSearchstr()));
        agentHolder.storeView.setText(agent.getStore());
    }
}
