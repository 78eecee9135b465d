/*
 * Creates a channel from three text fields. A submit listener given this activity sends the form.
 * ChannelNewHandler handles the reply under what 1: it closes the progress dialog and, on ret 1,
 * shows a toast, broadcasts CHANNEL_ADD so ChannelListActivity reloads, clears the fields and
 * finishes. Any other ret shows the server's message and keeps the form for another try.
 */
package com.galvabex.zhongjie.activity.channel;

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
import app.common.core.activity.channel.ChannelNewSubmitListener;
import app.dialog.LoadingDialog;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ChannelNewActivity extends BaseActivity {
	public ChannelNewHandler handler;
	
	public EditText nameEdit;
	public EditText contactEdit;
	public EditText mobileEdit;

	public LoadingDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_new);

		handler = new ChannelNewHandler(getMainLooper(), this);

		nameEdit = findViewById(R.id.name);
		contactEdit = findViewById(R.id.contact);
		mobileEdit = findViewById(R.id.mobile);

		LinearLayout submitLayout = findViewById(R.id.layout_submit);
		submitLayout.setOnClickListener(new ChannelNewSubmitListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here as well, so a dialog still showing when the screen is destroyed doesn't
		// outlive it.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	public static class ChannelNewHandler extends Handler {
		public final WeakReference<ChannelNewActivity> activityRef;
		
		public ChannelNewHandler(Looper mainLooper, ChannelNewActivity activity) {
			super(mainLooper);
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Held weakly; once the activity is collected, the reply is dropped.
			if(activityRef.get() == null) {
				return;
			}
			switch(msg.what) {
			case 1:
				ChannelNewActivity activity = activityRef.get();
				String ret = (String) msg.obj;
				if(activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				// An "error" reply only closes the dialog, with no toast.
				if(!ret.equals("error")) {
					try {
						JSONObject jsonObject = new JSONObject(ret);
						// A reply without ret counts as a failure through the default 0.
						int code = jsonObject.optInt("ret", 0);
						if(code == 1) {
							ToastUtil.show(activity, activity.getString(R.string.submit_complete), Toast.LENGTH_SHORT);
							Intent intent = new Intent();
							intent.setAction("CHANNEL_ADD");
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
							activity.nameEdit.setText("");
							activity.contactEdit.setText("");
							activity.mobileEdit.setText("");
							activity.finish();
						} else {
							ToastUtil.show(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
				
				break;
			}
		}
	};
	
}
