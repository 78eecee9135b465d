/*
 * Starts RegActivity from whatever Activity it was built with. It keeps no state besides that
 * activity, so one instance can serve any number of taps.
 */
package app.shared.core.base.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.login.RegActivity;

/**
 * Opens the registration screen.
 */
public class RegClickListener implements View.OnClickListener {

    public final Activity activity;

    public RegClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RegActivity.class));
    }
}
