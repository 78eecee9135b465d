/*
 * Opens CompanyNewActivity for an existing zhongjie in state 2, passing it as the "zhongjieInfo"
 * extra, so the same form serves a second submission for that zhongjie.
 */
package app.ui.company;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;
import com.galvabex.zhongjie.activity.company.CompanyNewActivity;

public class CompanyRenewOpenListener implements View.OnClickListener {
    public final CompanyInfoActivity activity;

    public CompanyRenewOpenListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unlike the other company-screen listeners, this one acts only on state 2, never on state
        // 1.
        if (activity.zhongjie != null && activity.zhongjie.getState() == 2) {
            Intent intent = new Intent(activity, CompanyNewActivity.class);
            intent.putExtra("zhongjieInfo", activity.zhongjie);
            activity.startActivity(intent);
        }
    }
}
