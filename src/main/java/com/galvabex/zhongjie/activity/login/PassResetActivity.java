/*
 * Drives the password-reset form: requesting a verification code and submitting the new password.
 * ResetHandler takes two kinds of reply on the main looper, what 0 for the code request and what 1
 * for the reset, each a String that is either "error" or JSON. A successful code request starts a
 * CodeTimer that keeps the send button disabled and shows the seconds left, then restores the
 * button when the time runs out. onDestroy cancels the timer so its callbacks stop touching views
 * once the screen is gone.
 */
package com.galvabex.zhongjie.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;

import androidx.core.content.ContextCompat;
import app.main.core.activity.BaseActivity;
import app.shared.core.base.login.CodeSendClickListener;
import app.shared.core.base.login.ResetClickListener;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PassResetActivity extends BaseActivity {

    public EditText mobileEdit, codeEdit, newPassEdit, renewPassEdit;
    public TextView codeSendView, resetView;

    public ResetHandler resetHandler;
    /**
     * Null until the first successful code request, replaced on each later success, and cleared in
     * onDestroy.
     */
    public CodeTimer codeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_reset);
        resetHandler = new ResetHandler(getMainLooper(), this);
        login = false;
        codeSendView = findViewById(R.id.code_send);
        codeSendView.setOnClickListener(new CodeSendClickListener(this));
        resetView = findViewById(R.id.reset);
        resetView.setOnClickListener(new ResetClickListener(this));
        mobileEdit = findViewById(R.id.mobile);
        codeEdit = findViewById(R.id.code);
        newPassEdit = findViewById(R.id.new_pass);
        renewPassEdit = findViewById(R.id.renew_pass);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * An inner, non-static class because its callbacks use codeSendView and getString of the
     * enclosing activity, so it must be built through an instance, as in activity.new CodeTimer.
     */
    public class CodeTimer extends CountDownTimer {
        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Puts back the "get again" label, the enabled state and the main colours once the
            // countdown ends.
            codeSendView.setText(getString(R.string.code_get_again));
            codeSendView.setClickable(true);
            codeSendView.setEnabled(true);
            codeSendView.setBackgroundResource(R.drawable.layer_main_bgtiny);
            codeSendView.setTextColor(ContextCompat.getColor(PassResetActivity.this, R.color.main));
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick reapplies the disabled look and state, so the button stays locked for the
            // whole countdown even though the handler re-enabled it.
            codeSendView.setBackgroundResource(R.drawable.layer_unable);
            codeSendView.setTextColor(ContextCompat.getColor(PassResetActivity.this, R.color.gray_999));
            codeSendView.setClickable(false);
            codeSendView.setEnabled(false);
            // Whole seconds left, rounded down: 179999 ms shows 179 followed by the code_input
            // text.
            String str = (millisUntilFinished / 1000) + getString(R.string.code_input);
            codeSendView.setText(str);
        }
    }


    public static class ResetHandler extends Handler {
        public final WeakReference<PassResetActivity> activityRef;

        public ResetHandler(Looper looper, PassResetActivity context) {
            super(looper);
            activityRef = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            PassResetActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 0: {
                    String json = (String) msg.obj;
                    // Re-enabled at once; on success the timer's ticks lock it again until the
                    // countdown ends.
                    activity.codeSendView.setClickable(true);
                    activity.codeSendView.setEnabled(true);
                    if (!TextUtils.equals(json, "error")) {
                        try {
                            JSONObject jobj = new JSONObject(json);
                            // Because this uses optInt, a missing "ret" reads as 0 and is shown as
                            // a failure with the server message, whereas case 1 uses getInt and
                            // goes to the catch instead.
                            int ret = jobj.optInt("ret");
                            if (ret == 1) {
                                int seconds = jobj.optInt("seconds");
                                // A reply with no "seconds", or with 0, falls back to 180, which
                                // becomes a 180000 ms countdown ticking every 1000 ms.
                                if (seconds == 0) {
                                    seconds = 3 * 60; // 3分钟
                                }
                                activity.codeTimer = activity.new CodeTimer(seconds * 1000, 1000);
                                activity.codeTimer.start();
                                ToastUtil.show(activity, activity.getString(R.string.code_send_success), Toast.LENGTH_SHORT);
                            } else {
                                String message = jobj.optString("message");
                                ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 1: {
                    String json = (String) msg.obj;
                    // Re-enabled before parsing so the user can submit again after any outcome.
                    activity.resetView.setClickable(true);
                    activity.resetView.setEnabled(true);
                    if (!TextUtils.equals(json, "error")) {
                        try {
                            JSONObject jobj = new JSONObject(json);
                            int ret = jobj.getInt("ret");
                            if (ret == 1) {
                                ToastUtil.show(activity, activity.getString(R.string.pass_reset_success), Toast.LENGTH_LONG);
                                // Success only closes this screen, which returns the user to the
                                // previous screen in the back stack.
                                activity.finish();
                            } else {
                                String message = jobj.optString("message");
                                ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
