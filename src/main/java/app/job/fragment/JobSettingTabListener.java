/*
 * Saves the header and signature settings whenever the first tab of the job settings screen is
 * selected. It clears focus from both edit fields, hides the keyboard only while the fragment is
 * attached to an activity, then calls saveHeadTail(false). Other tabs, unselection and reselection
 * do nothing.
 */
package app.job.fragment;

import com.google.android.material.tabs.TabLayout;
import com.galvabex.zhongjie.activity.job.JobSettingActivity;

import common.util.AppUtils;

public class JobSettingTabListener implements TabLayout.OnTabSelectedListener {

    final JobSettingActivity activity;

    public JobSettingTabListener(JobSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            // 选中第一个 Tab 时，自动保存抬头和签名
            HeadTailSettingFragment headTailFragment = activity.headTailFragment;
            headTailFragment.headEdit.clearFocus();
            headTailFragment.tailEdit.clearFocus();
            if (headTailFragment.getActivity() != null) {
                AppUtils.hideKeyboard(
                        headTailFragment.getActivity(),
                        headTailFragment.headEdit);
            }
            // 保存签名抬头
            headTailFragment.saveHeadTail(false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
