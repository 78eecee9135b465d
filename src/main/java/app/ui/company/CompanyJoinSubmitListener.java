/*
 * Sends the typed invite code as the "invitecode" field to the staff_add.php endpoint, with the
 * reply going to the activity's handler.
 */
package app.ui.company;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.company.CompanyJoinActivity;

import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

import java.util.HashMap;

public class CompanyJoinSubmitListener implements View.OnClickListener {
    public final CompanyJoinActivity activity;

    public CompanyJoinSubmitListener(CompanyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty code gives a prompt toast and returns before any request is made.
        if (TextUtils.isEmpty(activity.inviteCodeEdit.getText())) {
            ToastUtil.show(activity, activity.getString(R.string.input_invite_code), Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("invitecode", activity.inviteCodeEdit.getText().toString());
        // Unlike the edit and new-company submit listeners, no loading dialog is shown here, so
        // the screen stays usable while the reply is pending.
        HttpClient.getInstance().request(AppUtils.buildUrl("/zhongjie/staff_add.php", ""), 1, activity.handler, map);
    }
}
