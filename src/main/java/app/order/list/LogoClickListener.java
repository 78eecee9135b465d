/*
 * Handles a click: only a user whose stored company id is above zero and whose staff state is 1 is
 * taken to CompanyInfoActivity; for anyone else the click does nothing.
 */
package app.order.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;

public class LogoClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public LogoClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.prefs.getZhongjieId() > 0
                && fragment.prefs.getStaffState() == 1) {
            // 进入企业信息页
            Intent intent = new Intent(fragment.getActivity(), CompanyInfoActivity.class);
            fragment.startActivity(intent);
        }
    }
}
