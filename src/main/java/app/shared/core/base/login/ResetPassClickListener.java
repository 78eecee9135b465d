/*
 * Starts PassResetActivity from the Activity given at construction, so the same listener works on
 * any screen that links to the password reset. It holds no other state.
 */
package app.shared.core.base.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.login.PassResetActivity;

/**
 * Opens the password reset screen.
 */
public class ResetPassClickListener implements View.OnClickListener {

    public final Activity activity;

    public ResetPassClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PassResetActivity.class));
    }
}
