/*
 * Checks the new-channel form and, when it passes, posts name, contact and mobile to
 * /channel/edit.php as request code 1 for the activity's handler, then shows an upload dialog.
 */
package app.common.core.activity.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.channel.ChannelNewActivity;

import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

import java.util.HashMap;

public class ChannelNewSubmitListener implements View.OnClickListener {
    public final ChannelNewActivity activity;

    public ChannelNewSubmitListener(ChannelNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String error = check(activity, activity.nameEdit, activity.contactEdit, activity.mobileEdit);
        // On a fault only a toast shows: nothing is sent and no dialog opens.
        if (error != null) {
            ToastUtil.show(activity, error, Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", activity.nameEdit.getText().toString());
        map.put("contact", activity.contactEdit.getText().toString());
        map.put("mobile", activity.mobileEdit.getText().toString());
        HttpClient.getInstance().request(AppUtils.buildUrl("/channel/edit.php", ""), 1, activity.handler, map);
        // The dialog is built on the first submit and kept on the activity, so later taps reuse
        // the same dialog; a tap outside it cannot close it.
        if (activity.progressDialog == null) {
            activity.progressDialog = new LoadingDialog(activity, activity.getString(R.string.uploading),
                    R.drawable.upload_anim, R.style.DialogCustom);
            activity.progressDialog.setCanceledOnTouchOutside(false);
        }
        activity.progressDialog.show();
    }

    /** The form's first fault, or null. */
    public static String check(Context context, EditText nameEdit, EditText contactEdit, EditText mobileEdit) {
        // The rules run in order and only the first fault is returned: with name and contact both
        // empty, the name message wins.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            return context.getString(R.string.input_channel);
        }
        if (TextUtils.isEmpty(contactEdit.getText().toString())) {
            return context.getString(R.string.input_contact_name);
        }
        // Mobile is optional: an empty value passes and only a non-empty one is tested, so name
        // "A", contact "B" and mobile "" return null.
        if (!TextUtils.isEmpty(mobileEdit.getText()) && !AppUtils.isMobile(mobileEdit.getText().toString())) {
            return context.getString(R.string.input_correct_mobile);
        }
        return null;
    }
}
