/*
 * Holds a fixed set of activity classes and reports whether a given fully qualified class name
 * belongs to one of them. isExemptActivity compares the name with Class.getName() of each entry. A
 * simple class name or null therefore never matches.
 */
package app.exempt;

import android.text.TextUtils;

import com.galvabex.zhongjie.activity.MainActivity;
import com.galvabex.zhongjie.activity.login.LoginActivity;
import com.galvabex.zhongjie.activity.login.PassResetActivity;
import com.galvabex.zhongjie.activity.login.RegActivity;
import com.galvabex.zhongjie.activity.setting.PrivacyActivity;
import com.galvabex.zhongjie.activity.setting.TermsActivity;

public class ExemptActivities {
    //豁免的Activity列表
    public static final Class[] EXEMPT_ACTIVITIES = new Class[]{
            MainActivity.class,
            LoginActivity.class,
            RegActivity.class,
            PassResetActivity.class,
            TermsActivity.class,
            PrivacyActivity.class
    };

    /**
     * Scans the six entries in order and returns true at the first exact match.
     */
    public static boolean isExemptActivity(String activityName)
    {
        for (Class activity : EXEMPT_ACTIVITIES) {
            if (TextUtils.equals(activity.getName(), activityName)) {
                return true;
            }
        }

        return false;
    }
}
