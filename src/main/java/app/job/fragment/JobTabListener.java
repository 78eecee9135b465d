/*
 * Handles tab changes on the job info screen. Each selection saves the tab index in app
 * preferences under job_tab. Leaving tab 1, the job-detail editor, clears the editor's focus and
 * hides the keyboard.
 */
package app.job.fragment;

import com.google.android.material.tabs.TabLayout;
import com.galvabex.zhongjie.activity.job.JobInfoActivity;

import app.util.AppPrefs;
import common.util.AppUtils;

public class JobTabListener implements TabLayout.OnTabSelectedListener {

    public final JobInfoActivity activity;

    // 切换标签时，保存当前标签页
    public JobTabListener(JobInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    // 写入上次使用的标签页索引
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        AppPrefs prefs = JobInfoActivity.getAppPrefs(activity);
        prefs.editor.putInt("job_tab", position);
        // commit writes the preference synchronously, so the index is stored before this returns.
        prefs.editor.commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // 标签切换前，如果是编辑栏，需要清除焦点并隐藏键盘
        if (tab.getPosition() == 1) {
            JobTextFragment fragment = activity.textFragment;
            fragment.infoEditText.clearFocus();
            // Keyboard hiding is skipped when getActivity() returns null.
            if (fragment.getActivity() != null) {
                AppUtils.hideKeyboard(fragment.getActivity(), fragment.infoEditText);
            }
        }
    }
}
