/*
 * Lets the user edit one store's name and address, using the id passed in the intent under
 * "storeid". onCreate requests the current info tagged 0, and StoreEditHandler passes that reply
 * to parseStoreInfo, which fills the two fields. Replies tagged 1 carry the result of a save made
 * through StoreEditSaveListener. For those, the handler closes any open loadingDialog. On ret 1 it
 * shows a toast, broadcasts "STORE_EDIT" with the returned Store so the detail and list screens
 * update, and finishes the activity.
 */
package com.galvabex.zhongjie.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Store;

import app.main.core.activity.BaseActivity;
import app.store.list.StoreEditSaveListener;
import app.util.HttpClient;
import app.util.ToastUtil;
import app.dialog.LoadingDialog;
import common.util.AppUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class StoreEditActivity extends BaseActivity {
	public EditText nameEdit;
	public EditText addressEdit;

	public String storeId;
	public StoreEditHandler handler;
	public Store store;
	public LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_edit);
		// Created before the request below, which hands this handler the reply.
		handler = new StoreEditHandler(getMainLooper(), StoreEditActivity.this);
		storeId = getIntent().getStringExtra("storeid");

		nameEdit = findViewById(R.id.name);
		addressEdit = findViewById(R.id.address);
		LinearLayout submitLayout = findViewById(R.id.layout_submit);
		submitLayout.setOnClickListener(new StoreEditSaveListener(StoreEditActivity.this));

		String url = AppUtils.buildUrl("/store/info.php", "storeid=" + storeId);
		HttpClient.getInstance().request(url, 0, handler);
	}

	public static void parseStoreInfo(StoreEditActivity activity, String jsonStr) {
		// A reply of "error" leaves the fields empty; a missing "ret" makes getInt throw, and the
		// catch swallows it, so only a ret of 1 fills them.
		if (!TextUtils.equals(jsonStr, "error")) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				int ret = jsonObj.getInt("ret");
				if (ret == 1) {
					activity.store = new Gson().fromJson(jsonObj.optString("storeInfo"), Store.class);
					activity.nameEdit.setText(activity.store.getName());
					activity.addressEdit.setText(activity.store.getAddress());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class StoreEditHandler extends Handler {
		/**
		 * Weak, so a pending reply cannot keep a finished editor alive; messages are ignored once
		 * it is gone.
		 */
		public final WeakReference<StoreEditActivity> activityRef;

		public StoreEditHandler(Looper looper, StoreEditActivity activity) {
			super(looper);
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef.get() == null) return;
			switch (msg.what) {
				case 0:
					// parseStoreInfo is static and takes the activity as an argument, so the
					// handler never needs a strong field of its own.
					StoreEditActivity.parseStoreInfo(activityRef.get(), (String) msg.obj);
					break;
				case 1:
					StoreEditActivity activity = activityRef.get();
					String str = (String) msg.obj;
					// Closed first, so the dialog goes away whether the save succeeded, failed, or
					// could not be parsed.
					if (activity.loadingDialog != null) {
						activity.loadingDialog.dismiss();
						activity.loadingDialog = null;
					}
					if (!str.equals("error")) {
						try {
							JSONObject jsonObj = new JSONObject(str);
							// optInt defaults to 0, so a reply without "ret" takes the else branch
							// and shows the server's message.
							int ret = jsonObj.optInt("ret", 0);
							if (ret == 1) {
								ToastUtil.show(activity, activity.getString(R.string.edit_complete), Toast.LENGTH_SHORT);

								Store store = new Gson().fromJson(jsonObj.optString("storeInfo"), Store.class);
								Intent intent = new Intent();
								intent.setAction("STORE_EDIT");
								// Read back with getSerializableExtra by the receivers in
								// StoreDetailActivity and StoreListActivity.
								intent.putExtra("store", store);
								LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

								activity.finish();
							} else {
								// optString gives an empty string when "message" is absent, so the
								// toast may show no text.
								String message = jsonObj.optString("message");
								ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}
	}
}
