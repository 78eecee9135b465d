/*
 * Collects the old and new passwords and handles the server's reply to a change request.
 * ModifyClickListener is attached to the button, and replies come back to ModifyHandler on the
 * main looper as Message what 0 carrying a String payload. On ret 1 the user is told, logged out
 * through local broadcasts and sent to a new LoginActivity while this screen closes; any other ret
 * shows the server's message.
 */
package com.galvabex.zhongjie.activity.login;

import common.util.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.main.core.activity.BaseActivity;
import app.shared.core.base.login.ModifyClickListener;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PassModifyActivity extends BaseActivity {

    public EditText oldPassEdit, newPassEdit, renewPassEdit;
    public TextView modifyButton;

    public ModifyHandler modifyHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_modify);
        modifyHandler = new ModifyHandler(getMainLooper(), this);
        login = false;
        oldPassEdit = findViewById(R.id.oldpass);
        newPassEdit = findViewById(R.id.newpass);
        renewPassEdit = findViewById(R.id.renew_pass);
        modifyButton = findViewById(R.id.modify);
        modifyButton.setOnClickListener(new ModifyClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static and holding the activity weakly, so queued replies neither leak the screen nor run
     * after it has been collected.
     */
    public static class ModifyHandler extends Handler {
        public final WeakReference<PassModifyActivity> activityRef;
        public ModifyHandler(Looper looper, PassModifyActivity context) {
            super(looper);
            activityRef = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            PassModifyActivity activity = activityRef.get();
            if (activity == null) return;
            if (msg.what == 0) {
                String json = (String) msg.obj;
                // Re-enabled before any parsing, so the button works again after "error", a
                // failure reply or a bad payload.
                activity.modifyButton.setEnabled(true);
                activity.modifyButton.setClickable(true);
                // A literal "error" gets no toast; only the button is restored.
                if (!TextUtils.equals(json, "error")) {
                    try {
                        JSONObject jobj = new JSONObject(json);
                        // A missing or non-numeric "ret" throws and is only printed, so the user
                        // sees no toast.
                        int ret = jobj.getInt("ret");
                        if (ret == 1) {
                            ToastUtil.show(activity, activity.getString(R.string.pass_modify_success), Toast.LENGTH_LONG);
                            // Done in order: toast, the "LOGOUT" broadcast, the "MY_PASS_MODIFY"
                            // broadcast, then a fresh LoginActivity. This screen finishes last.
                            AppUtils.sendLocalBroadcast(activity, "LOGOUT");
                            // 广播密码已修改
                            Intent intent = new Intent();
                            intent.setAction("MY_PASS_MODIFY");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            // 切换登录页
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        } else {
                            // optString gives "" when "message" is absent, which makes the toast
                            // empty.
                            String message = jobj.optString("message");
                            ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
