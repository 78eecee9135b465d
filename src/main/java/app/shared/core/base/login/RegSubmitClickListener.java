/*
 * Validates the registration form and posts the mobile, name, code and password to /login/reg.php.
 * Replies go to regHandler. The checks run in a fixed order and only the first failure is shown as
 * a toast.
 */
package app.shared.core.base.login;

import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.login.RegActivity;

import java.util.HashMap;

import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

/**
 * Checks the form and sends the registration (code 2).
 */
public class RegSubmitClickListener implements View.OnClickListener {

    public final RegActivity activity;

    public RegSubmitClickListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mobile = activity.mobileEdit.getText().toString().trim();
        String name = activity.nameEdit.getText().toString().trim();
        String code = activity.codeEdit.getText().toString().trim();
        // The password is not trimmed, while the mobile, name and code are.
        String passwd = activity.passwdEdit.getText().toString();
        // The checks run in this order: valid mobile, name, code, password, matching repeat, terms
        // box. A bad mobile with an empty name, for example, reports only input_correct_mobile.
        int error = 0;
        if (!AppUtils.isMobile(mobile)) {
            error = R.string.input_correct_mobile;
        } else if (name.isEmpty()) {
            error = R.string.input_my_name;
        } else if (code.isEmpty()) {
            error = R.string.input_code;
        } else if (passwd.isEmpty()) {
            error = R.string.input_passwd;
        } else if (!passwd.equals(activity.rePassEdit.getText().toString())) {
            error = R.string.pass_not_same;
        } else if (!activity.checkBox.isChecked()) {
            error = R.string.check_terms;
        }
        if (error != 0) {
            ToastUtil.show(activity, activity.getString(error), Toast.LENGTH_SHORT);
            return;
        }
        // The button is disabled before the post so a second tap cannot send another registration.
        // This method never re-enables it.
        activity.regButton.setEnabled(false);
        activity.regButton.setClickable(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("name", name);
        map.put("code", code);
        map.put("passwd", passwd);
        // regHandler also receives the SMS code reply from RegCodeClickListener under code 1, so
        // the what value of 2 keeps the two replies apart.
        HttpClient.getInstance().post(AppUtils.buildUrl("/login/reg.php", ""), 2, activity.regHandler, map);
    }
}
