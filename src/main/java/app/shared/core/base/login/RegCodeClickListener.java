/*
 * Reuses CodeSendClickListener.sendCode with the registration screen's mobile field and send
 * button. It posts to /login/reg_code.php, and regHandler gets the reply.
 */
package app.shared.core.base.login;

import android.view.View;

import com.galvabex.zhongjie.activity.login.RegActivity;

/**
 * Asks for the SMS code of a registration (code 1).
 */
public class RegCodeClickListener implements View.OnClickListener {

    public final RegActivity activity;

    public RegCodeClickListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CodeSendClickListener.sendCode(activity, activity.mobileEdit, activity.codeSendView, "/login/reg_code.php", 1, activity.regHandler);
    }
}
