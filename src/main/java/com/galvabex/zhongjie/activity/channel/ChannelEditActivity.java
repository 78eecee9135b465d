/*
 * Edits a channel. onCreate fetches the current data from /channel/info.php, and a submit listener
 * given this activity sends the changes. ChannelEditHandler tells the replies apart by msg.what: 0
 * is the initial fetch, passed to populateFields, and 1 is the save reply. A successful save
 * broadcasts CHANNEL_EDIT with the returned channel, which ChannelDetailActivity and
 * ChannelListActivity apply, and then closes the screen.
 */
package com.galvabex.zhongjie.activity.channel;

import common.util.AppUtils;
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
import com.galvabex.zhongjie.model.Channel;

import app.main.core.activity.BaseActivity;
import app.common.core.activity.channel.ChannelEditSubmitListener;
import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ChannelEditActivity extends BaseActivity {
	public ChannelEditHandler handler;
	
	public EditText nameEdit;
	public EditText contactEdit;
	public EditText mobileEdit;

	public LoadingDialog progressDialog;

	public String channelId;
	public Channel channel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_edit);

		handler = new ChannelEditHandler(getMainLooper(), this);

		Intent intent = getIntent();
		channelId = intent.getStringExtra("channelid");
		
		nameEdit = findViewById(R.id.name);
		contactEdit = findViewById(R.id.contact);
		mobileEdit = findViewById(R.id.mobile);

		LinearLayout submitLayout = findViewById(R.id.layout_submit);
		submitLayout.setOnClickListener(new ChannelEditSubmitListener(this));
		
		// Sent with what 0, so the reply goes to populateFields.
		HttpClient.getInstance().get(AppUtils.buildUrl("/channel/info.php", "channelid=" + channelId), 0, handler);
	}
	
	/**
	 * An "error" reply, a missing ret (getInt throws, caught below) or any ret other than 1 leaves
	 * the fields as they were; channel is set only on success.
	 */
	public static void populateFields(ChannelEditActivity activity, String ret) {
		if(!TextUtils.equals(ret, "error")) {
			try {
				JSONObject jsonObject = new JSONObject(ret);
				int code = jsonObject.getInt("ret");
				if(code == 1) {
					activity.channel = new Gson().fromJson(jsonObject.optString("channelInfo"), Channel.class);

					activity.nameEdit.setText(activity.channel.getName());
					activity.contactEdit.setText(activity.channel.getContact());
					activity.mobileEdit.setText(activity.channel.getMobile());
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class ChannelEditHandler extends Handler {
		/**
		 * Held weakly; once the activity is gone, messages are ignored.
		 */
		public final WeakReference<ChannelEditActivity> activityRef;
		
		public ChannelEditHandler(Looper mainLooper, ChannelEditActivity activity) {
			super(mainLooper);
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if(activityRef.get() == null) {
				return;
			}
			switch(msg.what) {
			case 0:
				populateFields(activityRef.get(), (String) msg.obj);
				break;
			case 1:
				ChannelEditActivity activity = activityRef.get();
				String ret = (String) msg.obj;
				// Dismissed and cleared first, so the dialog closes whatever the reply holds.
				if(activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				if(!ret.equals("error")) {
					try {
						JSONObject jsonObject = new JSONObject(ret);
						// optInt defaults to 0, so a reply without ret takes the failure branch
						// and shows its message.
						int code = jsonObject.optInt("ret", 0);
						if(code == 1) {
							ToastUtil.show(activity, activity.getString(R.string.edit_complete), Toast.LENGTH_SHORT);
							Channel c = new Gson().fromJson(jsonObject.optString("channelInfo"), Channel.class);
							Intent intent = new Intent();
							intent.setAction("CHANNEL_EDIT");
							intent.putExtra("channel", c);
							// Broadcast before finish, so the screens listening for CHANNEL_EDIT
							// get the edited channel.
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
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
