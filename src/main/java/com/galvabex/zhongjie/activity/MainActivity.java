package com.galvabex.zhongjie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvabex.zhongjie.activity.login.LoginActivity;

import app.callback.ExitCancelCallback;
import app.callback.MainAgreeCallback;
import app.dialog.TermsDialog;
import app.main.core.activity.BaseActivity;

/**
 * Launcher. On the first run the terms must be agreed to ("main_term"); then the login screen,
 * or the home screen when a session is stored.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (prefs.prefs.getBoolean("main_term", false)) {
            onTermsAgreed(this);
            return;
        }
        TermsDialog dialog = new TermsDialog(this);
        dialog.agreeCallback = new MainAgreeCallback(this);
        dialog.cancelCallback = new ExitCancelCallback(this);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void onTermsAgreed(MainActivity activity) {
        Class<?> next = TextUtils.isEmpty(activity.prefs.getAppToken()) ? LoginActivity.class : IndexActivity.class;
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }
}
