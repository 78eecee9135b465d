package app.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.channel.ChannelNewActivity;

import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

import java.util.HashMap;

/**
 * Validates the new-channel form, posts it with replies going to the activity's handler, and shows
 * an upload dialog.
 */
public class ChannelSubmitListener implements View.OnClickListener {
    public final ChannelNewActivity activity;

    public ChannelSubmitListener(ChannelNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Name and contact are required; only empty text is rejected, so spaces count as input.
        if (TextUtils.isEmpty(activity.nameEdit.getText().toString())) {
            ToastUtil.show(activity, activity.getString(R.string.input_channel), Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(activity.contactEdit.getText().toString())) {
            ToastUtil.show(activity, activity.getString(R.string.input_contact_name), Toast.LENGTH_SHORT);
            return;
        }
        // Mobile is optional, but a non-empty value must pass AppUtils.isMobile.
        if (!TextUtils.isEmpty(activity.mobileEdit.getText())
                && !AppUtils.isMobile(activity.mobileEdit.getText().toString())) {
            ToastUtil.show(activity, activity.getString(R.string.input_correct_mobile), Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", activity.nameEdit.getText().toString());
        map.put("contact", activity.contactEdit.getText().toString());
        // Sent even when the mobile field is empty.
        map.put("mobile", activity.mobileEdit.getText().toString());
        HttpClient.getInstance().request(AppUtils.buildUrl("/channel/edit.php", ""), 1, activity.handler, map);
        // The dialog is built once per activity and reused on later taps; outside touches cannot
        // dismiss it.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.uploading),
                    R.drawable.upload_anim, R.style.DialogCustom);
            activity.loadingDialog.setCanceledOnTouchOutside(false);
        }
        activity.loadingDialog.show();
    }
}
