/*
 * Shows a paged, searchable list of channels and keeps it in step with channel broadcasts. The
 * overridden onRefresh replaces the list and onLoadMore appends a page; both parse a
 * ChannelListRet, edit channels in place and notify the wrapping adapter. searchKeyword rewrites
 * params and reloads. The add bar opens ChannelNewActivity, whose successful submit broadcasts
 * CHANNEL_ADD. The receiver reloads on CHANNEL_ADD, replaces a row on CHANNEL_EDIT and removes one
 * on CHANNEL_DEL, and it is unregistered in onDestroy.
 */
package com.galvabex.zhongjie.activity.channel;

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
import com.galvabex.zhongjie.model.Channel;
import com.galvabex.zhongjie.model.ChannelListRet;

import app.main.core.ui.BaseListActivity;
import app.common.core.activity.channel.ChannelItemAdapter;
import app.common.core.activity.channel.ChannelSearchWatcher;
import app.common.core.activity.channel.ChannelClearListener;
import app.dialog.HeaderFooterAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends BaseListActivity {
	/**
	 * Shared by reference with ChannelItemAdapter; each change must be paired with a notify call
	 * on adapter at the same index.
	 */
	public List<Channel> channels = new ArrayList<>();
	/**
	 * Wraps the ChannelItemAdapter, and all row notifications in this class go through it.
	 */
	public HeaderFooterAdapter adapter;

	public EditText keywordEdit;
	/**
	 * Shows the total: set from the reply in onRefresh and lowered by one per CHANNEL_DEL removal.
	 */
	public TextView countText;
	public IconTextView deleteButton;

	public BroadcastReceiver channelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			String action = intent.getAction();
			switch (action) {
			// The broadcast carries no channel, so the list is reloaded with the current params
			// instead of patched.
			case "CHANNEL_ADD":
				loadData();
				break;
			case "CHANNEL_EDIT":
				// Only the first row with the same channelid is replaced; with no match nothing
				// changes.
				Channel channel = (Channel) intent.getSerializableExtra("channel");
				if (channel != null) {
					for (int i = 0; i < channels.size(); i++) {
						if (channel.getChannelid().equals(channels.get(i).getChannelid())) {
							// The incoming channel takes the old row's searchstr, so the
							// replacement keeps that value.
							channel.setSearchstr(channels.get(i).getSearchstr());
							channels.set(i, channel);
							adapter.notifyItemChanged(i);
							break;
						}
					}
				}
				break;
			case "CHANNEL_DEL":
				String id = intent.getStringExtra("channelid");
				// A null or empty id is ignored. Only the first matching row is removed, and
				// AppUtils.changeCount(countText, -1) runs once for it.
				if (!TextUtils.isEmpty(id)) {
					for (int i = 0; i < channels.size(); i++) {
						if (TextUtils.equals(id, channels.get(i).getChannelid())) {
							channels.remove(i);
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

		((TextView) findViewById(R.id.title)).setText(getString(R.string.channel));
		MySwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swiperefresh);
		swipeRefreshLayout.setEmptyStr(getString(R.string.channel_list_empty));
		MyRecyclerView recyclerView = findViewById(R.id.recycler_list);

		// The inner adapter reads channels directly and is wrapped in HeaderFooterAdapter before
		// being set on the RecyclerView.
		ChannelItemAdapter adapter = new ChannelItemAdapter(this, channels);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		this.adapter = new HeaderFooterAdapter(this, adapter);
		recyclerView.setAdapter(this.adapter);
		super.initList(swipeRefreshLayout, recyclerView);
		// url and pageSize are set before super.loadData() below, so keep them above that call.
		this.path = "/channel/list.php";

		this.pageSize = 20;

		LinearLayout addLayout = findViewById(R.id.layout_add);
		// Opens the create screen; the list is refreshed later by the CHANNEL_ADD broadcast, not
		// on return.
		addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelListActivity.this, ChannelNewActivity.class);
				startActivity(intent);
			}
		});
		keywordEdit = findViewById(R.id.keyword);
		countText = findViewById(R.id.num);
		deleteButton = findViewById(R.id.delete);
		keywordEdit.setHint(getString(R.string.input_search_channel));
		keywordEdit.addTextChangedListener(new ChannelSearchWatcher(this));
		deleteButton.setOnClickListener(new ChannelClearListener(this));

		super.loadData();

		IntentFilter filter = new IntentFilter();
		filter.addAction("CHANNEL_ADD");
		filter.addAction("CHANNEL_EDIT");
		filter.addAction("CHANNEL_DEL");
		// Register and unregister use the same manager from MyApplication.instance and must stay
		// matched.
		LocalBroadcastManager.getInstance(MyApplication.instance).registerReceiver(channelReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(MyApplication.instance).unregisterReceiver(channelReceiver);
	}

	@Override
	public void onLoadMore(String ret) {
		ChannelListRet channelListRet = (ChannelListRet) StringUtils.fromJson(ret, ChannelListRet.class);
		// insertFrom is read before addAll: 40 rows plus a 20-item page reports rows 40 to 59 as
		// inserted.
		int insertFrom = channels.size();
		int count = channelListRet.getChannelList().size();
		channels.addAll(channelListRet.getChannelList());
		adapter.notifyItemRangeInserted(insertFrom, count);
	}

	@Override
	public void onRefresh(String ret) {
		ChannelListRet channelListRet = (ChannelListRet) StringUtils.fromJson(ret, ChannelListRet.class);
		AppUtils.showCount(countText, channelListRet.getTotal(), getString(R.string.unit1));
		// Update rows in place, then drop rows past the end of the new list
		List<Channel> newChannels = channelListRet.getChannelList();
		// Example: 4 old rows and 6 new ones: rows 0 to 3 are replaced where equals reports a
		// difference, and rows 4 and 5 are appended. With 6 old rows and 4 new ones, rows 5 and 4
		// are removed afterwards.
		for (int i = 0; i < newChannels.size(); i++) {
			Channel a = newChannels.get(i);
			if (i < channels.size()) {
				if (!channels.get(i).equals(a)) {
					channels.set(i, a);
					adapter.notifyItemChanged(i);
				}
			} else {
				channels.add(i, a);
				adapter.notifyItemInserted(i);
			}
		}

		int n = channels.size();
		int m = newChannels.size();
		if (n > m) {
			// Going from the end backwards keeps each index valid as rows are removed.
			for (int i = n - 1; i >= m; i--) {
				channels.remove(i);
				adapter.notifyItemRemoved(i);
			}
		}

		// Returns to the top so the refreshed first rows are in view.
		recyclerView.scrollToPosition(0);
	}

	/**
	 * Sets params to a URL-encoded keyword filter, or clears it for null or empty text, then
	 * reloads. For example, "a&b" becomes keyword=a%26b, so it can't split the query. Any
	 * exception is only printed.
	 */
	public static void searchKeyword(ChannelListActivity activity, String text) {
		try {
			activity.params = "";
			if (!TextUtils.isEmpty(text)) {
				activity.params = "keyword=" + URLEncoder.encode(text, "UTF-8");
			}
			activity.loadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
