/*
 * Shows one store's name and address, loaded from the server using the id passed in the launching
 * intent under "storeid". loadStoreInfo sends the request tagged with what 0 to
 * StoreDetailHandler, which runs on the main looper. The handler parses the JSON reply, fills the
 * two text views, and clears both the loading flag and the pull-to-refresh spinner. A local
 * "STORE_EDIT" broadcast, registered in onCreate and unregistered in onDestroy, either shows the
 * edited Store carried in the intent or, when none is attached, loads the store again. The refresh
 * callback and the edit click listener are both given this activity.
 */
package com.galvabex.zhongjie.activity.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.Store;

import app.main.core.activity.BaseActivity;
import app.store.list.DetailEditClickListener;
import app.store.list.StoreDetailCallback;
import app.util.HttpClient;
import common.util.AppUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class StoreDetailActivity extends BaseActivity {
	public MySwipeRefreshLayout refreshLayout;
	public TextView nameView;
	public TextView addressView;
	public String storeId;
	public Store store;
	/**
	 * Set to true when a request goes out and back to false when its reply reaches the handler,
	 * whatever the reply holds.
	 */
	public boolean loading = false;
	public StoreDetailHandler handler;

	// Reloads the store info of the given activity
	public static void reload(StoreDetailActivity activity) {
		activity.loadStoreInfo();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_detail);
		// The handler must exist before loadStoreInfo runs below, because the request is handed
		// this field.
		handler = new StoreDetailHandler(getMainLooper(), StoreDetailActivity.this);

		// If the extra is missing this is null, and the string concatenation in loadStoreInfo then
		// builds "storeid=null".
		storeId = getIntent().getStringExtra("storeid");

		refreshLayout = findViewById(R.id.swiperefresh);
		refreshLayout.setOnRefreshListener(new StoreDetailCallback(StoreDetailActivity.this));
		nameView = findViewById(R.id.name);
		addressView = findViewById(R.id.address);
		LinearLayout editLayout = findViewById(R.id.layout_edit);
		editLayout.setOnClickListener(new DetailEditClickListener(StoreDetailActivity.this));

		loadStoreInfo();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("STORE_EDIT");
		LocalBroadcastManager.getInstance(StoreDetailActivity.this).registerReceiver(editReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(StoreDetailActivity.this).unregisterReceiver(editReceiver);
	}

	public final void loadStoreInfo() {
		loading = true;
		// The request tag 0 is what routes the reply into case 0 of StoreDetailHandler.
		String url = AppUtils.buildUrl("/store/info.php", "storeid=" + storeId);
		HttpClient.getInstance().request(url, 0, handler);
	}

	public BroadcastReceiver editReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				String action = intent.getAction();
				switch (action) {
					case "STORE_EDIT":
						// The editor attaches the saved Store as a Serializable extra; a null here
						// means no store came with the broadcast, so the info is fetched from the
						// server instead.
						Store _store = (Store) intent.getSerializableExtra("store");
						if (_store != null) {
							store = _store;
							nameView.setText(store.getName());
							addressView.setText(store.getAddress());
						} else {
							loadStoreInfo();
						}
						break;
				}
			}
		}
	};

	public static class StoreDetailHandler extends Handler {
		/**
		 * Held weakly so a reply that arrives late does not keep a finished activity alive; each
		 * message is dropped once the activity has been collected.
		 */
		public final WeakReference<StoreDetailActivity> activityRef;

		public StoreDetailHandler(Looper looper, StoreDetailActivity activity) {
			super(looper);
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef.get() == null) return;
			switch (msg.what) {
				case 0:
					StoreDetailActivity activity = activityRef.get();
					String jsonStr = (String) msg.obj;
					// Cleared before any parsing, so the spinner stops even when the reply is
					// "error" or fails to parse.
					activity.loading = false;
					activity.refreshLayout.setRefreshing(false);
					// The literal "error" marks a failed request; the views then keep what they
					// showed before.
					if (!TextUtils.equals(jsonStr, "error")) {
						try {
							JSONObject jsonObj = new JSONObject(jsonStr);
							// getInt throws when "ret" is absent, and the catch below swallows it;
							// only a ret of 1 updates the store and views.
							int ret = jsonObj.getInt("ret");
							if (ret == 1) {
								activity.store = new Gson().fromJson(jsonObj.optString("storeInfo"), Store.class);
								activity.nameView.setText(activity.store.getName());
								activity.addressView.setText(activity.store.getAddress());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
		}
	}
}
