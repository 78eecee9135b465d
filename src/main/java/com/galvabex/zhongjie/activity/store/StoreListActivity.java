/*
 * Shows a paged, searchable list of stores built on BaseListActivity. The base class receives the
 * refresh layout and recycler view, the "/store/list.php" path, a page size of 20, and an optional
 * URL-encoded keyword in params. Results come back through the overrides: onRefresh updates the
 * count label and reconciles storeList in place, while onLoadMore appends a page. A local receiver
 * on the application context keeps the list in step with the other store screens. "STORE_ADD"
 * reloads the list, "STORE_EDIT" replaces the entry with the same storeid, and "STORE_DEL" removes
 * that entry and lowers the count.
 */
package com.galvabex.zhongjie.activity.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.galvabex.zhongjie.model.Store;
import com.galvabex.zhongjie.model.StoreListRet;

import app.main.core.ui.BaseListActivity;
import app.store.list.ClearSearchClickListener;
import app.store.list.SearchTextWatcher;
import app.store.list.StoreAdapter;
import app.dialog.HeaderFooterAdapter;
import common.text.StringUtils;
import common.util.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends BaseListActivity {
	public HeaderFooterAdapter adapter;
	/**
	 * This is the same list object StoreAdapter is built on, so it is only changed in place; each
	 * change is followed by a notify call on the wrapping adapter.
	 */
	public List<Store> storeList = new ArrayList<>();
	public EditText keywordEdit;
	public TextView numView;
	public IconTextView deleteButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recycler_add);
		// 标题
		TextView title = findViewById(R.id.title);
		title.setText(StoreListActivity.this.getString(R.string.store));

		// 刷新控件
		final MySwipeRefreshLayout refreshLayout = findViewById(R.id.swiperefresh);
		refreshLayout.setEmptyStr(StoreListActivity.this.getString(R.string.store_list_empty));
		// 列表
		MyRecyclerView recyclerView = findViewById(R.id.recycler_list);
		StoreAdapter storeAdapter = new StoreAdapter(StoreListActivity.this, storeList);
		recyclerView.setLayoutManager(new LinearLayoutManager(StoreListActivity.this, RecyclerView.VERTICAL, false));
		adapter = new HeaderFooterAdapter(StoreListActivity.this, storeAdapter);
		recyclerView.setAdapter(adapter);
		super.initList(refreshLayout, recyclerView);

		// Set before loadData runs below, so the first request already uses this path and page
		// size.
		path = "/store/list.php";
		pageSize = 20;

		// 新建按钮
		LinearLayout addLayout = findViewById(R.id.layout_add);
		addLayout.setOnClickListener(v -> {
			Intent intent = new Intent(StoreListActivity.this, StoreNewActivity.class);
			StoreListActivity.this.startActivity(intent);
		});

		// 搜索框
		keywordEdit = findViewById(R.id.keyword);
		numView = findViewById(R.id.num);
		deleteButton = findViewById(R.id.delete);
		keywordEdit.setHint(getString(R.string.input_search_store));
		keywordEdit.addTextChangedListener(new SearchTextWatcher(StoreListActivity.this));
		deleteButton.setOnClickListener(new ClearSearchClickListener(StoreListActivity.this));

		loadData();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("STORE_ADD");
		intentFilter.addAction("STORE_EDIT");
		intentFilter.addAction("STORE_DEL");
		// Registered on the application context; onDestroy must unregister through that same
		// context.
		LocalBroadcastManager.getInstance(MyApplication.appContext).registerReceiver(storeReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(MyApplication.appContext).unregisterReceiver(storeReceiver);
	}

	public BroadcastReceiver storeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				String action = intent.getAction();
				switch (action) {
					case "STORE_ADD":
						// A new store is not inserted locally; the list is loaded again from the
						// server.
						StoreListActivity.this.loadData();
						break;
					case "STORE_EDIT":
						Store store = (Store) intent.getSerializableExtra("store");
						if (store != null) {
							for (int i = 0; i < StoreListActivity.this.storeList.size(); i++) {
								if (store.getStoreid().equals(StoreListActivity.this.storeList.get(i).getStoreid())) {
									// The replacement keeps the search string of the entry it
									// replaces, then takes its position; only the first entry with
									// a matching id is updated.
									store.setSearchstr(StoreListActivity.this.storeList.get(i).getSearchstr());
									StoreListActivity.this.storeList.set(i, store);
									StoreListActivity.this.adapter.notifyItemChanged(i);
									break;
								}
							}
						}
						break;
					case "STORE_DEL":
						String storeId = intent.getStringExtra("storeid");
						if (!TextUtils.isEmpty(storeId)) {
							for (int i = 0; i < StoreListActivity.this.storeList.size(); i++) {
								if (TextUtils.equals(storeId, StoreListActivity.this.storeList.get(i).getStoreid())) {
									StoreListActivity.this.storeList.remove(i);
									StoreListActivity.this.adapter.notifyItemRemoved(i);

									// Keeps the count label in step with the one removed row.
									AppUtils.changeCount(numView, -1);
									break;
								}
							}
						}
						break;
				}
			}
		}
	};

	@Override
	public void onLoadMore(String resultJson) {
		StoreListRet ret = (StoreListRet) StringUtils.fromJson(resultJson, StoreListRet.class);
		int num = storeList.size();
		// For example, with 20 stores already shown and a page of 20 arriving, rows 20 to 39 are
		// reported as inserted.
		int newNum = ret.getStoreList().size();
		storeList.addAll(ret.getStoreList());
		adapter.notifyItemRangeInserted(num, newNum);
	}

	@Override
	public void onRefresh(String resultJson) {
		StoreListRet ret = (StoreListRet) StringUtils.fromJson(resultJson, StoreListRet.class);
		AppUtils.showCount(numView, ret.getTotal(), getString(R.string.unit1));

		// Positions are reconciled rather than the list being rebuilt. Shared indices are replaced
		// only when Store.equals says they differ, extra new items are appended, and surplus old
		// ones are trimmed. With 5 old and 8 new items, indices 0 to 4 are compared and 5 to 7 are
		// inserted.
		List<Store> tempList = ret.getStoreList();
		for (int i = 0; i < tempList.size(); i++) {
			Store item = tempList.get(i);
			if (i < storeList.size()) {
				if (!storeList.get(i).equals(item)) {
					storeList.set(i, item);
					adapter.notifyItemChanged(i);
				}
			} else {
				storeList.add(i, item);
				adapter.notifyItemInserted(i);
			}
		}
		int num = storeList.size();
		int newNum = tempList.size();
		if (num > newNum) {
			// The loop runs from the end so each removal index stays valid. With 25 old items and
			// 20 new ones, it removes indices 24 down to 20.
			for (int i = num - 1; i >= newNum; i--) {
				storeList.remove(i);
				adapter.notifyItemRemoved(i);
			}
		}
		recyclerView.scrollToPosition(0);
	}

	// Applies the search keyword and reloads the list
	public static void setKeyword(StoreListActivity activity, String keyword) {
		try {
			// An empty keyword clears params so the full list loads. An encoding exception skips
			// loadData, so the list stays as it was.
			activity.params = !TextUtils.isEmpty(keyword) ? "keyword=" + URLEncoder.encode(keyword, "UTF-8") : "";
			activity.loadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
