/*
 * Shows the login form, wires its buttons and the tappable terms and privacy links, and turns the
 * server's login reply into saved profile data and a move to IndexActivity. Replies arrive as
 * Messages on LoginHandler, which runs on the main looper and reaches the activity only through a
 * weak reference. A local "REG" broadcast, listened for from onCreate until onDestroy, copies a
 * newly registered mobile number into the mobile field. On a successful reply the handler fills
 * prefs, sends a local "LOGIN" broadcast, starts IndexActivity and finishes this screen.
 */
package com.galvabex.zhongjie.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.galvabex.zhongjie.activity.IndexActivity;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.main.core.activity.BaseActivity;
import app.shared.core.base.login.LoginClickListener;
import app.shared.core.base.login.RegClickListener;
import app.shared.core.base.login.ResetPassClickListener;
import app.dialog.ClickableSpanPopup;
import app.dialog.PrivacyNavigator;
import app.dialog.TermsNavigator;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Public fields; LoginHandler changes loginButton directly and the receiver writes into
     * mobileEdit.
     */
    public EditText mobileEdit, passwdEdit;
    public CheckBox checkBox;
    public TextView loginButton;

    /**
     * Created in onCreate on the main looper, so handleMessage runs on the UI thread and may touch
     * views.
     */
    public LoginHandler loginHandler;

    /**
     * Handles only "REG", the one action added to the filter in onCreate; a null intent or action,
     * or any other action, is ignored.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "REG":
                    String mobile = intent.getStringExtra("mobile");
                    // A missing extra leaves the field unchanged; otherwise the text is replaced
                    // and the cursor moved to its end, so an 11-character number puts it at index
                    // 11.
                    if (mobile != null) {
                        mobileEdit.setText(mobile);
                        mobileEdit.setSelection(mobile.length());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginHandler = new LoginHandler(getMainLooper(), this);
        mobileEdit = findViewById(R.id.mobile);
        passwdEdit = findViewById(R.id.passwd);
        checkBox = findViewById(R.id.check);
        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new LoginClickListener(this));
        TextView textView = findViewById(R.id.reg);
        textView.setOnClickListener(new RegClickListener(this));
        textView = findViewById(R.id.reg2);
        textView.setOnClickListener(new RegClickListener(this));
        textView = findViewById(R.id.reset_pass);
        textView.setOnClickListener(new ResetPassClickListener(this));
        // Terms & Privacy
        String termsText = getString(R.string.user_read_terms);
        int start, end;
        SpannableStringBuilder builder = new SpannableStringBuilder(termsText);
        String terms = getString(R.string.terms1);
        ClickableSpanPopup termsSpan = new ClickableSpanPopup(ContextCompat.getColor(this, R.color.main));
        termsSpan.callback = new TermsNavigator(null, this);
        start = termsText.indexOf(terms);
        end = start + terms.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span; only the
        // first occurrence of each link text becomes clickable.
        builder.setSpan(termsSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacy = getString(R.string.privacy1);
        ClickableSpanPopup privacySpan = new ClickableSpanPopup(getColor(R.color.main));
        privacySpan.callback = new PrivacyNavigator(null, this);
        start = termsText.indexOf(privacy);
        end = start + privacy.length();
        builder.setSpan(privacySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView = findViewById(R.id.terms_privacy);
        textView.setText(builder);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links draw but do
        // nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the coloured background the view would otherwise paint
        // over a tapped span.
        textView.setHighlightColor(getColor(android.R.color.transparent));
        // broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REG");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process; this
        // registration is paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops "REG" broadcasts from writing into the views of a destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    /**
     * Static and holding the activity weakly, so a queued reply does not keep a finished
     * LoginActivity in memory; once it is collected, messages are dropped.
     */
    public static class LoginHandler extends Handler {

        public final WeakReference<LoginActivity> activityRef;

        public LoginHandler(Looper looper, LoginActivity context) {
            super(looper);
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = activityRef.get();
            if (activity == null) return;
            // Only what 1 is handled; msg.obj must be a String, either the literal "error" or a
            // JSON reply.
            if (msg.what == 1) {
                String json = (String) msg.obj;
                // The button comes back before parsing, so it is usable again after any outcome,
                // including "error" and unparseable replies.
                activity.loginButton.setEnabled(true);
                activity.loginButton.setClickable(true);
                // "error" gets no toast and no navigation. A null payload is not equal to "error",
                // so it fails in the JSONObject constructor and ends in the catch.
                if (!TextUtils.equals("error", json)) {
                    // Default toast text, used when a failed reply has no "message".
                    String message = activity.getString(R.string.login_error);
                    try {
                        JSONObject jobj = new JSONObject(json);
                        // getInt throws when "ret" is missing or not numeric, which lands in the
                        // catch with no toast; only ret 1 counts as success.
                        int ret = jobj.getInt("ret");
                        if (ret == 1) {
                            JSONObject staffInfo = jobj.optJSONObject("staffInfo");
                            // A missing staffInfo skips every staff field but the login still
                            // completes; optString and optInt turn absent keys into "" and 0.
                            if (staffInfo != null) {
                                String staffid = staffInfo.optString("staffid");
                                String staffName = staffInfo.optString("username");
                                String mobile = staffInfo.optString("mobile");
                                String photoUrl = staffInfo.optString("photourl");
                                String apptoken = staffInfo.optString("apptoken");
                                int zhongjieid = staffInfo.optInt("zhongjieid");
                                int state = staffInfo.optInt("state");
                                // staffid is committed by itself before the setters run; apptoken
                                // is put and committed after them.
                                activity.prefs.editor.putString("staffid", staffid);
                                activity.prefs.editor.commit();
                                activity.prefs.setName(staffName);
                                activity.prefs.setMobile(mobile);
                                activity.prefs.setPhotoUrl(photoUrl);
                                activity.prefs.setZhongjieId(zhongjieid);
                                activity.prefs.setStaffState(state);
                                activity.prefs.editor.putString("apptoken", apptoken);
                                activity.prefs.editor.commit();
                            }
                            // zhongjieInfo is optional as well, and its absent keys are stored as
                            // "" or 0.
                            JSONObject jobj3 = jobj.optJSONObject("zhongjieInfo");
                            if (jobj3 != null) {
                                String zhongjieName = jobj3.optString("name");
                                int state = jobj3.optInt("state");
                                String vipDate = jobj3.optString("vipdate");
                                int staffNum = jobj3.optInt("staffnum");
                                int maxNum = jobj3.optInt("maxnum");
                                String logoPhotoUrl = jobj3.optString("logophotourl");
                                activity.prefs.setZhongjie(zhongjieName);
                                activity.prefs.setZhongjieState(state);
                                activity.prefs.setVipDate(vipDate);
                                activity.prefs.setStaffNum(staffNum);
                                activity.prefs.setMaxNum(maxNum);
                                activity.prefs.setLogoUrl(logoPhotoUrl);
                            }
                            // Sent only after both prefs blocks have been written.
                            Intent intent = new Intent();
                            intent.setAction("LOGIN");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            // 跳转首页
                            Intent indexIntent = new Intent(activity, IndexActivity.class);
                            // applyStaffNum is 0 when absent and goes to IndexActivity as an int
                            // extra.
                            int applyNum = jobj.optInt("applyStaffNum");
                            indexIntent.putExtra("applyStaffNum", applyNum);
                            activity.startActivity(indexIntent);
                            // Finishing takes the login screen off the back stack, so Back from
                            // IndexActivity does not return here.
                            activity.finish();
                        } else {
                            // The server's "message" takes priority; without it the login_error
                            // string is shown.
                            message = jobj.optString("message", message);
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
