/*
 * Validates the change-password form in order: old password present, new password present, and new
 * password equal to the repeat field. The first failure is shown as a toast. On success the button
 * is disabled and oldpass and newpass are posted to /my/pass_edit.php for modifyHandler.
 */
package app.shared.core.base.login;

import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.login.PassModifyActivity;

import java.util.HashMap;

import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

/**
 * Checks the old and the new password and sends the change (code 0).
 */
public class ModifyClickListener implements View.OnClickListener {

    public final PassModifyActivity activity;

    public ModifyClickListener(PassModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Neither password is trimmed. Spaces count as characters, so " " passes the emptiness
        // check.
        String oldpass = activity.oldPassEdit.getText().toString();
        String newpass = activity.newPassEdit.getText().toString();
        int error = 0;
        if (oldpass.isEmpty()) {
            error = R.string.input_old_pass;
        } else if (newpass.isEmpty()) {
            error = R.string.input_new_pass;
        } else if (!newpass.equals(activity.renewPassEdit.getText().toString())) {
            error = R.string.pass_not_same;
        }
        if (error != 0) {
            ToastUtil.show(activity, activity.getString(error), Toast.LENGTH_SHORT);
            return;
        }
        // The button is cleared before the post so a second tap cannot submit twice. Nothing in
        // this method turns it back on.
        activity.modifyButton.setEnabled(false);
        activity.modifyButton.setClickable(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("oldpass", oldpass);
        map.put("newpass", newpass);
        HttpClient.getInstance().post(AppUtils.buildUrl("/my/pass_edit.php", ""), 0, activity.modifyHandler, map);
    }
}
