/*
 * Collects a name and an address for a new store and hands saving to StoreNewSaveListener. Replies
 * tagged 1 reach StoreNewHandler on the main looper. On ret 1 the handler shows a toast,
 * broadcasts "STORE_ADD" so the store list reloads, clears the fields, and finishes the activity.
 * Any other ret shows the server's message, and a reply that fails to parse shows a network-error
 * toast. loadingDialog is dismissed both when a reply arrives and in onDestroy.
 */
package com.galvabex.zhongjie.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.R;

import app.main.core.activity.BaseActivity;
import app.store.list.StoreNewSaveListener;
import app.util.ToastUtil;
import app.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class StoreNewActivity extends BaseActivity {
	public EditText nameEdit;
	public EditText addressEdit;

	public StoreNewHandler handler;
	public LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_new);
		// Created before the save listener is attached, so the handler already exists before any
		// save can start.
		handler = new StoreNewHandler(getMainLooper(), StoreNewActivity.this);

		nameEdit = findViewById(R.id.name);
		addressEdit = findViewById(R.id.address);
		LinearLayout submitLayout = findViewById(R.id.layout_submit);
		submitLayout.setOnClickListener(new StoreNewSaveListener(StoreNewActivity.this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still open when the screen goes away before its reply arrives.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static class StoreNewHandler extends Handler {
		/**
		 * Weak, so a slow reply does not keep a finished form alive; messages are dropped once it
		 * has been collected.
		 */
		public final WeakReference<StoreNewActivity> activityRef;

		public StoreNewHandler(Looper looper, StoreNewActivity activity) {
			super(looper);
			activityRef = new WeakReference<StoreNewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef.get() == null) return;
			switch (msg.what) {
				case 1:
					StoreNewActivity activity = activityRef.get();
					String str = (String) msg.obj;

					// Dismissed first, so the dialog closes whatever the outcome.
					if (activity.loadingDialog != null) {
						activity.loadingDialog.dismiss();
						activity.loadingDialog = null;
					}
					// A reply of "error" is skipped with no toast, unlike a parse failure, which
					// is reported by the catch below.
					if (!str.equals("error")) {
						try {
							JSONObject jsonObj = new JSONObject(str);

							// optInt defaults to 0, so a reply without "ret" takes the else branch
							// and shows the server's message.
							int ret = jsonObj.optInt("ret", 0);
							if (ret == 1) {
								ToastUtil.show(activity, activity.getString(R.string.submit_complete), Toast.LENGTH_SHORT);
								Intent intent = new Intent();
								intent.setAction("STORE_ADD");
								LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

								activity.nameEdit.setText("");
								activity.addressEdit.setText("");
								activity.finish();
							} else {
								String message = jsonObj.optString("message");
								ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							ToastUtil.show(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
					}
					break;
			}
		}
	}
}
