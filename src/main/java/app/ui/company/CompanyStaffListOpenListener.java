/*
 * Opens the staff list screen on click, only for a zhongjie in state 1.
 */
package app.ui.company;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;
import com.galvabex.zhongjie.activity.staff.StaffListActivity;

public class CompanyStaffListOpenListener implements View.OnClickListener {
    public final CompanyInfoActivity activity;

    public CompanyStaffListOpenListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.zhongjie != null && activity.zhongjie.getState() == 1) {
            Intent intent = new Intent(activity, StaffListActivity.class);
            // The "enable" extra is added only when the stored staff id equals the zhongjie's
            // staffid; two null ids also count as equal under TextUtils.equals. Otherwise the list
            // opens without that extra.
            if (TextUtils.equals(activity.prefs.getStaffId(), activity.zhongjie.getStaffid())) {
                intent.putExtra("enable", true);
            }
            activity.startActivity(intent);
        }
    }
}
