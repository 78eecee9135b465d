/*
 * Runs the sign-up form: a verification-code request, the registration submit, and the same terms
 * and privacy links as the login screen. RegHandler receives replies on the main looper, what 1
 * for the code request and what 2 for the submit, each with a String payload. A successful code
 * request starts a RegCodeTimer that locks the send button for the returned number of seconds, and
 * onDestroy cancels it. A successful registration broadcasts "REG" with the typed mobile number
 * and closes the screen.
 */
package com.galvabex.zhongjie.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.main.core.activity.BaseActivity;
import app.shared.core.base.login.RegCodeClickListener;
import app.shared.core.base.login.RegSubmitClickListener;
import app.dialog.ClickableSpanPopup;
import app.dialog.PrivacyNavigator;
import app.dialog.TermsNavigator;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RegActivity extends BaseActivity {

    public EditText mobileEdit, nameEdit, codeEdit, passwdEdit, rePassEdit;
    public CheckBox checkBox;
    public TextView codeSendView, regButton;

    public RegHandler regHandler;
    /**
     * Set by a successful code reply, replaced by later ones, and cancelled and cleared in
     * onDestroy.
     */
    public RegCodeTimer codeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        login = false;
        regHandler = new RegHandler(getMainLooper(), this);
        mobileEdit = findViewById(R.id.mobile);
        nameEdit = findViewById(R.id.name);
        codeEdit = findViewById(R.id.code);
        passwdEdit = findViewById(R.id.passwd);
        rePassEdit = findViewById(R.id.re_pass);
        checkBox = findViewById(R.id.check);
        codeSendView = findViewById(R.id.send);
        codeSendView.setOnClickListener(new RegCodeClickListener(this));
        regButton = findViewById(R.id.reg);
        regButton.setOnClickListener(new RegSubmitClickListener(this));
        // Terms & Privacy
        String termsText = getString(R.string.user_read_terms);
        int start, end;
        // Link ranges come from indexOf inside user_read_terms, so terms1 and privacy1 must appear
        // in it word for word; only the first occurrence of each becomes a tappable span.
        SpannableStringBuilder builder = new SpannableStringBuilder(termsText);
        String terms = getString(R.string.terms1);
        ClickableSpanPopup termsSpan = new ClickableSpanPopup(ContextCompat.getColor(this, R.color.main));
        termsSpan.callback = new TermsNavigator(null, this);
        start = termsText.indexOf(terms);
        end = start + terms.length();
        builder.setSpan(termsSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacy = getString(R.string.privacy1);
        ClickableSpanPopup privacySpan = new ClickableSpanPopup(getColor(R.color.main));
        privacySpan.callback = new PrivacyNavigator(null, this);
        start = termsText.indexOf(privacy);
        end = start + privacy.length();
        builder.setSpan(privacySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = findViewById(R.id.terms_privacy);
        textView.setText(builder);
        // Without LinkMovementMethod the spans would draw but ignore taps; the transparent
        // highlight hides the tap background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(getColor(android.R.color.transparent));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown here keeps onTick and onFinish from updating the views of a
        // destroyed screen.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * An inner class so it can reach codeSendView and the resources of its RegActivity; it is
     * built with activity.new RegCodeTimer.
     */
    public class RegCodeTimer extends CountDownTimer {
        public RegCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Restores the clickable look and the "get again" label once the countdown ends.
            codeSendView.setText(getString(R.string.code_get_again));
            codeSendView.setClickable(true);
            codeSendView.setEnabled(true);
            codeSendView.setBackgroundResource(R.drawable.layer_main_bgtiny);
            codeSendView.setTextColor(ContextCompat.getColor(RegActivity.this, R.color.main));
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick reapplies the disabled state, which overrides the handler's earlier
            // re-enable for the whole countdown.
            codeSendView.setBackgroundResource(R.drawable.layer_unable);
            codeSendView.setTextColor(ContextCompat.getColor(RegActivity.this, R.color.gray_999));
            codeSendView.setClickable(false);
            codeSendView.setEnabled(false);
            // Seconds are rounded down: 59500 ms left shows 59 before the code_input text.
            String str = (millisUntilFinished / 1000) + getString(R.string.code_input);
            codeSendView.setText(str);
        }
    }

    /**
     * Static with a weak reference, so replies queued after the screen has been collected are
     * dropped without leaking it.
     */
    public static class RegHandler extends Handler {
        public final WeakReference<RegActivity> activityRef;
        public RegHandler(Looper looper, RegActivity context) {
            super(looper);
            activityRef = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            RegActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                // Code-request reply. A literal "error" only re-enables the button; a missing
                // "ret" reads as 0 and is shown as a failure.
                case 1: {
                    String json = (String) msg.obj;
                    activity.codeSendView.setClickable(true);
                    activity.codeSendView.setEnabled(true);
                    if (!TextUtils.equals(json, "error")) {
                        try {
                            JSONObject jobj = new JSONObject(json);
                            int ret = jobj.optInt("ret");
                            if (ret == 1) {
                                // No "seconds", or 0, gives the 180-second default, i.e.
                                // RegCodeTimer(180000, 1000).
                                int seconds = jobj.optInt("seconds");
                                if (seconds == 0) {
                                    seconds = 3 * 60; // 3分钟
                                }
                                activity.codeTimer = activity.new RegCodeTimer(seconds * 1000, 1000);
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
                case 2: {
                    String json = (String) msg.obj;
                    // Re-enabled first so the user can retry after any outcome.
                    activity.regButton.setClickable(true);
                    activity.regButton.setEnabled(true);
                    try {
                        // This case has no "error" check. A non-JSON payload throws here, and the
                        // catch tells the user.
                        JSONObject jobj = new JSONObject(json);
                        int ret = jobj.optInt("ret");
                        if (ret == 1) {
                            ToastUtil.show(activity, activity.getString(R.string.reg_complete), Toast.LENGTH_LONG);
                            // 通知登录页，以便自动填充手机号
                            Intent intent = new Intent();
                            intent.setAction("REG");
                            // The number sent is the field's current text, not a value taken from
                            // the server reply.
                            intent.putExtra("mobile", activity.mobileEdit.getText().toString());
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            // Closing returns the user to the previous screen; a LoginActivity
                            // that is still alive has already received the number through its
                            // receiver.
                            activity.finish();
                        } else {
                            String message = jobj.optString("message");
                            // An absent "message" gives "" and so an empty toast.
                            ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        // Any exception in the try, whether from bad JSON or a null payload, is
                        // reported to the user as a network error.
                        ToastUtil.show(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
