/*
 * Shows the invite code through CompanyInfoActivity.showInviteCode on click, only while the
 * activity holds a zhongjie in state 1; otherwise the click has no effect.
 */
package app.ui.company;

import android.view.View;

import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;

public class CompanyInviteCodeListener implements View.OnClickListener {
    public final CompanyInfoActivity activity;

    public CompanyInviteCodeListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.zhongjie != null && activity.zhongjie.getState() == 1) {
            CompanyInfoActivity.showInviteCode(activity);
        }
    }
}
