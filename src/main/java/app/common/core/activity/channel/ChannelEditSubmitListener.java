/*
 * Submit handler of the channel edit screen: it refuses when no channel has loaded, validates
 * name, contact and mobile with ChannelNewSubmitListener.check, then posts them with the channel
 * id to /channel/edit.php, the reply going to the activity's handler as code 1, and shows a
 * loading dialog.
 */
package app.common.core.activity.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.channel.ChannelEditActivity;

import java.util.HashMap;

import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

/**
 * Checks the edited channel as a new one is checked, and posts it with its id.
 */
public class ChannelEditSubmitListener implements View.OnClickListener {

    public final ChannelEditActivity activity;

    public ChannelEditSubmitListener(ChannelEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.channel == null) {
            ToastUtil.show(activity, activity.getString(R.string.getdata_fail), Toast.LENGTH_SHORT);
            return;
        }
        String error = ChannelNewSubmitListener.check(activity, activity.nameEdit, activity.contactEdit, activity.mobileEdit);
        // check returns null when every field passes, and otherwise the message to show; nothing
        // is sent in that case.
        if (error != null) {
            ToastUtil.show(activity, error, Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The id comes from channelId, not from the loaded channel object.
        map.put("channelid", activity.channelId);
        map.put("name", activity.nameEdit.getText().toString());
        map.put("contact", activity.contactEdit.getText().toString());
        map.put("mobile", activity.mobileEdit.getText().toString());
        HttpClient.getInstance().request(AppUtils.buildUrl("/channel/edit.php", ""), 1, activity.handler, map);
        // The dialog is built once and kept on the activity, so later submits reuse it.
        if (activity.progressDialog == null) {
            activity.progressDialog = new LoadingDialog(activity, activity.getString(R.string.updating),
                    R.drawable.upload_anim, R.style.DialogCustom);
            activity.progressDialog.setCanceledOnTouchOutside(false);
        }
        // Shown after the request call returns; it cannot be closed by a touch outside it.
        activity.progressDialog.show();
    }
}
