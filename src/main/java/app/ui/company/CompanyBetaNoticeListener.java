/*
 * Shows the beta notice as a short toast on click, but only while the activity holds a zhongjie
 * whose state is 1; otherwise the click does nothing.
 */
package app.ui.company;

import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;

import app.util.ToastUtil;

public class CompanyBetaNoticeListener implements View.OnClickListener {
    public final CompanyInfoActivity activity;

    public CompanyBetaNoticeListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The null check comes first, so getState is never called on a missing zhongjie.
        if (activity.zhongjie != null && activity.zhongjie.getState() == 1) {
            //说明文字
            ToastUtil.show(activity, activity.getString(R.string.beta), Toast.LENGTH_SHORT);
        }
    }
}
