/*
 * Reads the login form and shows the first failing check as a toast. Otherwise it posts the mobile
 * and password to /login/login.php for activity.loginHandler.
 */
package app.shared.core.base.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.login.LoginActivity;

import java.util.HashMap;

import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

/**
 * Checks the mobile, the password and the terms box, then sends the login (code 1). The button
 * stays disabled until the reply.
 */
public class LoginClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mobile = activity.mobileEdit.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        String passwd = activity.passwdEdit.getText().toString();
        // error holds a string resource id, and 0 means every check passed. The checks are
        // chained, so only the first failure is reported: an empty mobile with an unchecked terms
        // box shows only input_mobile.
        int error = 0;
        // Only emptiness is checked for the mobile here, unlike registration and reset, which use
        // AppUtils.isMobile.
        if (TextUtils.isEmpty(mobile)) {
            error = R.string.input_mobile;
        } else if (TextUtils.isEmpty(passwd)) {
            error = R.string.input_passwd;
        } else if (!activity.checkBox.isChecked()) {
            error = R.string.check_terms;
        }
        if (error != 0) {
            ToastUtil.show(activity, activity.getString(error), Toast.LENGTH_SHORT);
            return;
        }
        activity.loginButton.setEnabled(false);
        activity.loginButton.setClickable(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("passwd", passwd);
        HttpClient.getInstance().post(AppUtils.buildUrl("/login/login.php", ""), 1, activity.loginHandler, map);
    }
}
