/*
 * Requests an SMS verification code for the password reset screen. onClick delegates to the static
 * sendCode, which RegCodeClickListener also calls with its own path, message code and handler.
 * sendCode validates the trimmed mobile, disables the send button, then posts the mobile to the
 * given path.
 */
package app.shared.core.base.login;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.login.PassResetActivity;

import java.util.HashMap;

import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

/**
 * Asks for the SMS code of a password reset (code 0).
 */
public class CodeSendClickListener implements View.OnClickListener {

    public final PassResetActivity activity;

    public CodeSendClickListener(PassResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        sendCode(activity, activity.mobileEdit, activity.codeSendView, "/login/reset_code.php", 0, activity.resetHandler);
    }

    /** Checks the mobile and asks for a code; the button stays disabled until the reply. */
    public static void sendCode(Activity activity, EditText mobileEdit, TextView codeSendView, String path, int what, Handler handler) {
        // The mobile is trimmed so surrounding spaces do not fail the AppUtils.isMobile check.
        String mobile = mobileEdit.getText().toString().trim();
        if (!AppUtils.isMobile(mobile)) {
            ToastUtil.show(activity, activity.getString(R.string.input_correct_mobile), Toast.LENGTH_SHORT);
            return;
        }
        // Both enabled and clickable are cleared, so repeated taps cannot send a second request.
        // Nothing in this method turns them back on.
        codeSendView.setEnabled(false);
        codeSendView.setClickable(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The what value tags the reply message so one handler can tell requests apart. On the
        // reset screen, for example, 0 is used here and 1 for the reset itself.
        HttpClient.getInstance().post(AppUtils.buildUrl(path, ""), what, handler, map);
    }
}
