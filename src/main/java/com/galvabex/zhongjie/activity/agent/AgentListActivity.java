/*
 * Shows a paged, searchable list of agents and keeps it in step with agent broadcasts. Replies
 * reach the overridden onRefresh, which replaces the list, and onLoadMore, which appends a page.
 * Both parse an AgentListRet, edit the agents list in place and then notify the wrapping adapter.
 * searchKeyword rewrites params and reloads through the inherited loadData. The local broadcast
 * receiver reloads on AGENT_ADD, replaces a row on AGENT_EDIT and removes one on AGENT_DEL; it is
 * registered at the end of onCreate and unregistered in onDestroy.
 */
package com.galvabex.zhongjie.activity.agent;

import common.text.StringUtils;
import common.util.AppUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.Agent;
import com.galvabex.zhongjie.model.AgentListRet;

import app.main.core.ui.BaseListActivity;
import app.common.core.activity.agent.AgentItemAdapter;
import app.common.core.activity.agent.AgentSearchWatcher;
import app.common.core.activity.agent.AgentClearListener;
import app.dialog.HeaderFooterAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AgentListActivity extends BaseListActivity {
	/**
	 * The same list object is handed to AgentItemAdapter, so every change here must be followed by
	 * a notify call on adapter with the same index, or the rows shown drift from the data.
	 */
	public List<Agent> agents = new ArrayList<Agent>();
	/**
	 * Wraps the AgentItemAdapter; every row notification in this class goes through this wrapper.
	 */
	public HeaderFooterAdapter adapter;

	public EditText keywordEdit;
	/**
	 * Holds the shown total: set from the reply's total in onRefresh and lowered by one for each
	 * AGENT_DEL removal.
	 */
	public TextView countText;
	public IconTextView deleteButton;
	
	public BroadcastReceiver agentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			String action = intent.getAction();
			switch (action) {
			// Nothing is read from the intent here; the whole list is reloaded with the current
			// params.
			case "AGENT_ADD":
				loadData();
				break;
			case "AGENT_EDIT":
				// Only a row whose agentid equals the broadcast agent's is replaced; if no row
				// matches, the list is left unchanged.
				Agent agent = (Agent) intent.getSerializableExtra("agent");
				if (agent != null) {
					for (int i = 0; i < agents.size(); i++) {
						if (agent.getAgentid().equals(agents.get(i).getAgentid())) {
							// The incoming agent takes the old row's searchstr, so the replacement
							// keeps that value.
							agent.setSearchstr(agents.get(i).getSearchstr());
							agents.set(i, agent);
							adapter.notifyItemChanged(i);
							break;
						}
					}
				}
				break;
			case "AGENT_DEL":
				String id = intent.getStringExtra("agentid");
				// A null or empty id is ignored. Only the first matching row is removed, and
				// AppUtils.changeCount(countText, -1) runs once for it.
				if (!TextUtils.isEmpty(id)) {
					for (int i = 0; i < agents.size(); i++) {
						if (TextUtils.equals(id, agents.get(i).getAgentid())) {
							agents.remove(i);
							adapter.notifyItemRemoved(i);
							AppUtils.changeCount(countText, -1);
							break;
						}
					}
				}
				break;
			}

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recycler_add);

		((TextView) findViewById(R.id.title)).setText(getString(R.string.agent));
		MySwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swiperefresh);
		swipeRefreshLayout.setEmptyStr(getString(R.string.agent_list_empty));
		MyRecyclerView recyclerView = findViewById(R.id.recycler_list);

		// The inner adapter reads agents directly and is wrapped in HeaderFooterAdapter before
		// being set on the RecyclerView.
		AgentItemAdapter adapter = new AgentItemAdapter(this, agents);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		this.adapter = new HeaderFooterAdapter(this, adapter);
		recyclerView.setAdapter(this.adapter);
		super.initList(swipeRefreshLayout, recyclerView);
		// url and pageSize are set before super.loadData() below, so keep them above that call.
		this.path = "/agent/list.php";
		
		this.pageSize = 20;

		LinearLayout addLayout = findViewById(R.id.layout_add);
		// The add bar is hidden, so this screen offers no way to create an agent, though AGENT_ADD
		// broadcasts still trigger a reload.
		addLayout.setVisibility(View.GONE);

		keywordEdit = findViewById(R.id.keyword);
		countText = findViewById(R.id.num);
		deleteButton = findViewById(R.id.delete);
		keywordEdit.setHint(getString(R.string.input_search_agent));
		keywordEdit.addTextChangedListener(new AgentSearchWatcher(this));
		deleteButton.setOnClickListener(new AgentClearListener(this));

		super.loadData();

		IntentFilter filter = new IntentFilter();
		filter.addAction("AGENT_ADD");
		filter.addAction("AGENT_EDIT");
		filter.addAction("AGENT_DEL");
		// Register and unregister both use the manager from MyApplication.instance, so the pair
		// must stay matched.
		LocalBroadcastManager.getInstance(MyApplication.instance).registerReceiver(agentReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(MyApplication.instance).unregisterReceiver(agentReceiver);
	}

	@Override
	public void onLoadMore(String ret) {
		AgentListRet agentListRet = (AgentListRet) StringUtils.fromJson(ret, AgentListRet.class);
		// insertFrom is read before addAll: with 20 rows loaded and a 20-item page, rows 20 to 39
		// are reported as inserted.
		int insertFrom = agents.size();
		int count = agentListRet.getAgentList().size();
		agents.addAll(agentListRet.getAgentList());
		adapter.notifyItemRangeInserted(insertFrom, count);
	}

	@Override
	public void onRefresh(String ret) {
		AgentListRet agentListRet = (AgentListRet) StringUtils.fromJson(ret, AgentListRet.class);
		AppUtils.showCount(countText, agentListRet.getTotal(), getString(R.string.unit1));
		// Update rows in place, then drop rows past the end of the new list
		List<Agent> newAgents = agentListRet.getAgentList();
		// Example: with 5 old rows and 3 new ones, rows 0 to 2 are replaced only where equals
		// reports a difference, then rows 4 and 3 are removed. With 2 old rows and 4 new ones,
		// rows 2 and 3 are appended.
		for(int i=0; i<newAgents.size(); i++) {
			Agent a = newAgents.get(i);
			if(i < agents.size()) {
				if(!agents.get(i).equals(a)) {
					agents.set(i, a);
					adapter.notifyItemChanged(i);
				}
			} else {
				agents.add(i, a);
				adapter.notifyItemInserted(i);
			}
		}
		
		int n = agents.size();
		int m = newAgents.size();
		if(n > m) {
			// Removing from the end backwards keeps each index i valid for both the list and
			// notifyItemRemoved.
			for(int i=n-1; i>=m; i--) {
				agents.remove(i);
				adapter.notifyItemRemoved(i);
			}
		}

		// Returns to the top so the refreshed first rows are in view.
		recyclerView.scrollToPosition(0);
	}

	/**
	 * Sets params to a URL-encoded keyword filter, or clears it for null or empty text, then
	 * reloads. For example, "a b" becomes keyword=a+b. Any exception, including one from loadData,
	 * is only printed.
	 */
	public static void searchKeyword(AgentListActivity activity, String text) {
		try {
			activity.params = "";
			if(!TextUtils.isEmpty(text)) {
				activity.params = "keyword="+URLEncoder.encode(text, "UTF-8");
			}
			activity.loadData();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
