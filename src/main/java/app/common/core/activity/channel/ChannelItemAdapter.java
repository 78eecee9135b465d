/*
 * Binds each channel to a row and wires its gestures. A touch listener records raw screen
 * coordinates for the menu, because a long-click callback carries no position. One PopupWindow is
 * built on first use and reused, and its actions act on whatever showMenu last stored in
 * selectedChannel and selectedView. The delete request replies through the main-looper handler, so
 * onDeleteReply can close dialogs and broadcast or toast on the UI thread.
 */
package app.common.core.activity.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.channel.ChannelDetailActivity;
import com.galvabex.zhongjie.activity.channel.ChannelEditActivity;
import com.galvabex.zhongjie.model.Channel;

import org.json.JSONObject;

import java.util.List;

import app.dialog.InputDialog;
import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.text.StringUtils;
import common.util.AppUtils;

/**
 * Channel rows (name highlighted with searchstr, contact). A tap opens the channel; a long press
 * offers edit and delete at the touch point, and a delete, once confirmed, is sent and announced
 * as CHANNEL_DEL.
 */
public class ChannelItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<Channel> channels;
    /**
     * Written by showMenu on every long press and read by the popup's listeners, so it always
     * names the most recently pressed row.
     */
    public Channel selectedChannel;
    public View selectedView;
    public PopupWindow popupWindow;
    public LoadingDialog progressDialog;
    /**
     * Raw screen coordinates, overwritten by every row's touch listener on down and move; showMenu
     * places the popup here.
     */
    public int touchX;
    public int touchY;
    public final Handler handler;

    public ChannelItemAdapter(Context context, List<Channel> channels) {
        this.context = context;
        this.channels = channels;
        // The handler goes to HttpClient in confirmDelete, and the main looper lets its callback
        // touch dialogs and views.
        handler = new Handler(Looper.getMainLooper(), this::onDeleteReply);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView contactView;

        public ChannelViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            contactView = view.findViewById(R.id.contact);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(StringUtils.inflate(parent, R.layout.item_channel, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
        Channel channel = channels.get(position);
        channelHolder.nameView.setText(AppUtils.highlight(context, channel.getName(), channel.getSearchstr()));
        // With a mobile the text is contact, one space, mobile, e.g. "A" and "123" give "A 123";
        // an empty mobile shows the contact alone.
        channelHolder.contactView.setText(TextUtils.isEmpty(channel.getMobile())
                ? channel.getContact() : channel.getContact() + " " + channel.getMobile());
        holder.itemView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
            }
            // Returning false leaves the event unconsumed, so the row's own click and long-click
            // detection still run after the coordinates are saved.
            return false;
        });
        // Listeners are replaced on each bind, so a recycled row acts on the channel now at this
        // position.
        holder.itemView.setOnClickListener(v -> open(ChannelDetailActivity.class, channel));
        holder.itemView.setOnLongClickListener(v -> {
            showMenu(v, channel);
            return true;
        });
    }

    public void open(Class<?> screen, Channel channel) {
        Intent intent = new Intent(context, screen);
        // Both the detail and the edit screen receive the channel under the "channelid" extra.
        intent.putExtra("channelid", channel.getChannelid());
        context.startActivity(intent);
    }

    /** The edit / delete menu of a row, at the touch point. */
    public void showMenu(View row, Channel channel) {
        selectedChannel = channel;
        selectedView = row;
        // The listeners inside read selectedChannel rather than the channel argument, since they
        // are created once and would otherwise keep the first row's channel.
        if (popupWindow == null) {
            View root = LayoutInflater.from(context).inflate(R.layout.popup_menu1, null);
            root.findViewById(R.id.layout_edit).setOnClickListener(v -> {
                popupWindow.dismiss();
                open(ChannelEditActivity.class, selectedChannel);
            });
            root.findViewById(R.id.layout_del).setOnClickListener(v -> {
                popupWindow.dismiss();
                confirmDelete(selectedChannel.getChannelid());
            });
            popupWindow = new PopupWindow(root, AppUtils.dpToPx(context, 144f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            StringUtils.initPopup(popupWindow);
            // Restores the background of selectedView, which undoes the highlight set below on the
            // row that opened the menu.
            popupWindow.setOnDismissListener(() -> selectedView.setBackgroundResource(R.drawable.layer_bottom));
        }
        row.setBackgroundResource(R.drawable.shape_eee_rect);
        AppUtils.showPopupAt(popupWindow, row, touchX, touchY);
    }

    public void confirmDelete(String channelId) {
        InputDialog dialog = new InputDialog(context, context.getString(R.string.confirm_del_channel));
        dialog.confirmListener = content -> {
            HttpClient.getInstance().request(AppUtils.buildUrl("/channel/del.php", ""), 1, handler,
                    StringUtils.mapOf("channelid", channelId));
            // onDeleteReply dismisses progressDialog without a null check, so it relies on this
            // dialog being created in the same step as the request.
            progressDialog = new LoadingDialog(context, context.getString(R.string.deleting), R.drawable.upload_anim, R.style.DialogCustom);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        };
        dialog.show();
    }

    /** The delete's reply: CHANNEL_DEL with the deleted id, or the server's message. */
    public boolean onDeleteReply(Message msg) {
        // Closing first means the dialog goes away on every outcome: the "error" reply, a server
        // refusal, and unparsable text.
        progressDialog.dismiss();
        String response = (String) msg.obj;
        // The "error" reply ends handling quietly, with no toast and no broadcast.
        if (TextUtils.equals(response, "error")) {
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("ret") == 1) {
                Intent intent = new Intent("CHANNEL_DEL");
                // The broadcast id is the one echoed in the reply, not the id that was sent.
                intent.putExtra("channelid", json.optString("channelid"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                ToastUtil.show(context, json.optString("message"), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            // Unparsable replies are only logged; the dialog is already closed.
            e.printStackTrace();
        }
        return true;
    }
}
