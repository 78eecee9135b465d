/*
 * Shows one channel's name, contact and mobile, fetched from /channel/info.php for the channelid
 * in the start intent. loadInfo sets loading and sends the request with the handler.
 * ChannelDetailHandler runs on the main looper and holds the activity weakly; it clears loading,
 * stops the refresh spinner and, on ret 1, fills the text views from channelInfo. A CHANNEL_EDIT
 * broadcast either shows the channel it carries or calls loadInfo again. Pull-to-refresh and the
 * edit bar are wired to helper listeners given this activity.
 */
package com.galvabex.zhongjie.activity.channel;

import common.util.AppUtils;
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
import com.galvabex.zhongjie.model.Channel;

import app.main.core.activity.BaseActivity;
import app.common.core.activity.channel.ChannelDetailRefreshListener;
import app.common.core.activity.channel.ChannelDetailEditListener;
import app.util.HttpClient;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ChannelDetailActivity extends BaseActivity {
	public ChannelDetailHandler handler;
	public MySwipeRefreshLayout refreshLayout;
	public TextView nameText;
	public TextView contactText;
	public TextView mobileText;
	
	
	/**
	 * True from loadInfo until the handler processes the reply, whatever that reply holds.
	 */
	public boolean loading = false;
	public String channelId;
	/**
	 * The channel last shown, replaced by a broadcast channel or by each successful reply.
	 */
	public Channel channel;
	
	public BroadcastReceiver channelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			String action = intent.getAction();
			switch (action) {
			case "CHANNEL_EDIT":
				Channel c = (Channel) intent.getSerializableExtra("channel");
				// If the broadcast carries no channel, the screen is refreshed from the server
				// instead.
				if (c != null) {
					channel = c;
					nameText.setText(channel.getName());
					contactText.setText(channel.getContact());
					mobileText.setText(channel.getMobile());
				} else {
					loadInfo();
				}
				break;
			}

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_detail);

		// Created before loadInfo below, because the request is handed this handler.
		handler = new ChannelDetailHandler(getMainLooper(), this);
		Intent intent = getIntent();
		channelId = intent.getStringExtra("channelid");

		refreshLayout = findViewById(R.id.swiperefresh);
		refreshLayout.setOnRefreshListener(new ChannelDetailRefreshListener(this));

		nameText = findViewById(R.id.name);
		contactText = findViewById(R.id.contact);
		mobileText = findViewById(R.id.mobile);

		LinearLayout submitLayout = findViewById(R.id.layout_edit);
		submitLayout.setOnClickListener(new ChannelDetailEditListener(this));
		
		this.loadInfo();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("CHANNEL_EDIT");
		LocalBroadcastManager.getInstance(this).registerReceiver(channelReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(channelReceiver);
	}

	public final void loadInfo() {
		loading = true;
		// Sent with what 0, the only case ChannelDetailHandler handles.
		HttpClient.getInstance().get(AppUtils.buildUrl("/channel/info.php", "channelid=" + channelId), 0, handler);
	}

	public static class ChannelDetailHandler extends Handler {
		public final WeakReference<ChannelDetailActivity> activityRef;
		
		public ChannelDetailHandler(Looper mainLooper, ChannelDetailActivity activity) {
			super(mainLooper);
			// A weak reference, so a reply that arrives after the activity is gone is dropped
			// rather than keeping the activity alive.
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if(activityRef.get() == null) {
				return;
			}
			switch(msg.what) {
			case 0:
				ChannelDetailActivity activity = activityRef.get();
				String ret = (String) msg.obj;

				// loading and the spinner are cleared before parsing, so they reset even for an
				// "error" reply or bad JSON.
				activity.loading = false;
				activity.refreshLayout.setRefreshing(false);

				if(!TextUtils.equals(ret, "error")) {
					try {
						JSONObject jsonObject = new JSONObject(ret);
						// getInt throws when ret is missing; the catch below then leaves the views
						// as they were.
						int code = jsonObject.getInt("ret");
						if(code == 1) {
							activity.channel = new Gson().fromJson(jsonObject.optString("channelInfo"), Channel.class);
							activity.nameText.setText(activity.channel.getName());
							activity.contactText.setText(activity.channel.getContact());
							activity.mobileText.setText(activity.channel.getMobile());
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
