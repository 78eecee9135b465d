/*
 * Validates the reset form in order: valid mobile, code, new password, matching repeat. It shows
 * the first failure as a toast, and otherwise posts the mobile, code and password to
 * /login/reset.php. Replies go to resetHandler, which also gets the code request from
 * CodeSendClickListener under message code 0.
 */
package app.shared.core.base.login;

import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.login.PassResetActivity;

import java.util.HashMap;

import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

/**
 * Checks the form and sends the new password with the SMS code (code 1).
 */
public class ResetClickListener implements View.OnClickListener {

    public final PassResetActivity activity;

    public ResetClickListener(PassResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mobile = activity.mobileEdit.getText().toString().trim();
        String code = activity.codeEdit.getText().toString().trim();
        // The new password is sent untrimmed, exactly as typed in newPassEdit.
        String passwd = activity.newPassEdit.getText().toString();
        int error = 0;
        if (!AppUtils.isMobile(mobile)) {
            error = R.string.input_correct_mobile;
        } else if (code.isEmpty()) {
            error = R.string.input_code;
        } else if (passwd.isEmpty()) {
            error = R.string.input_passwd;
        } else if (!passwd.equals(activity.renewPassEdit.getText().toString())) {
            error = R.string.pass_not_same;
        }
        if (error != 0) {
            ToastUtil.show(activity, activity.getString(error), Toast.LENGTH_SHORT);
            return;
        }
        // resetView is disabled and made unclickable before posting. Nothing in this method
        // enables it again.
        activity.resetView.setEnabled(false);
        activity.resetView.setClickable(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("passwd", passwd);
        HttpClient.getInstance().post(AppUtils.buildUrl("/login/reset.php", ""), 1, activity.resetHandler, map);
    }
}
