package app.main.core.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.activity.login.LoginActivity;

import app.exempt.ExemptActivities;
import app.util.AppPrefs;

/**
 * Base of every screen. A screen that is not in ExemptActivities needs a session: without one it
 * goes to the login screen. "LOGOUT" ends the session and closes every screen whose login flag
 * is still set.
 */
public class BaseActivity extends AppCompatActivity {

    /** The user's prefs ("staff"). */
    public AppPrefs prefs;

    /** True while the screen belongs to a session: LOGOUT closes it. */
    public boolean login = true;

    public BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            prefs.editor.remove("apptoken");
            prefs.editor.remove("staffid");
            prefs.editor.commit();
            if (login) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPrefs.getInstance(this, "staff");
        if (!ExemptActivities.isExemptActivity(getClass().getName())
                && TextUtils.isEmpty(prefs.getAppToken())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("LOGOUT"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }
}
