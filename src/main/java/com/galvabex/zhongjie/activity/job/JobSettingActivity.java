/*
 * Settings screen with four tabs: one head/tail fragment and three JobSettingFragment instances
 * for the mark, modify and remove settings. onCreate builds the pager and then fetches the
 * settings once (code 1). handleSettingResult spreads that reply over all four fragments. The
 * public edited flag is read in onDestroy: when it is true, a "JOB_SETTING_EDIT" local broadcast
 * is sent. The flag starts false.
 */
package com.galvabex.zhongjie.activity.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvabex.zhongjie.R;

import common.util.AppUtils;
import app.main.core.activity.BaseActivity;
import app.job.fragment.HeadTailSettingFragment;
import app.job.fragment.JobSettingTabListener;
import app.job.fragment.JobSettingFragment;
import app.dialog.TabPagerAdapter;
import app.util.HttpClient;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobSettingActivity extends BaseActivity {

    public HeadTailSettingFragment headTailFragment;
    public JobSettingFragment markFragment;
    public JobSettingFragment modifyFragment;
    public JobSettingFragment removeFragment;

    public JobSettingHandler handler;
    /**
     * Starts false, so closing without a change sends no broadcast.
     */
    public boolean edited = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_setting);

        handler = new JobSettingHandler(getMainLooper(), this);
        // The titles from the array are matched to fragments by position, so their order must
        // follow the fragment order below.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.tab_job_setting));
        ArrayList<Fragment> fragments = new ArrayList<>();
        headTailFragment = new HeadTailSettingFragment();
        markFragment = new JobSettingFragment();
        modifyFragment = new JobSettingFragment();
        removeFragment = new JobSettingFragment();
        fragments.add(headTailFragment);
        fragments.add(markFragment);
        fragments.add(modifyFragment);
        fragments.add(removeFragment);

        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        // With four pages, a limit of 3 keeps every page alive from any position, so no fragment
        // is torn down as the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Added after the set-up, which selects tab 0 before the fragments have their views.
        tabLayout.addOnTabSelectedListener(new JobSettingTabListener(this));

        // Fired only once per screen. The reply arrives on the main looper as what == 1.
        HttpClient.getInstance().get(AppUtils.buildUrl("/job/setting.php", ""), 1, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast goes out on destroy, once per screen, and only if edited was set to true
        // while the screen was open.
        if (edited) {
            // 工单设置有修改，发送广播通知
            Intent intent = new Intent("JOB_SETTING_EDIT");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    public static class JobSettingHandler extends Handler {

        public final WeakReference<JobSettingActivity> activityRef;

        public JobSettingHandler(Looper looper, JobSettingActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the activity has been collected is dropped.
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activityRef.get().handleSettingResult((String) msg.obj);
                    break;
            }
        }

    }

    // 服务器工单设置数据返回处理
    private void handleSettingResult(String result) {
        // The "error" reply shows nothing, and the tabs stay as they were.
        if (!TextUtils.equals(result, "error")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Unlike the opt calls, a missing "ret" or "jobSetting" throws. The user is then told
                // and every tab stays empty.
                int ret = jsonObject.getInt("ret");
                if (ret == 1) {
                    JSONObject settingObj = jsonObject.getJSONObject("jobSetting");
                    String head = settingObj.optString("head");
                    String tail = settingObj.optString("tail");
                    // The head and tail text are written into the fragment's edit fields directly
                    // from here.
                    headTailFragment.headEdit.setText(head);
                    headTailFragment.tailEdit.setText(tail);
                    // The loaded values are also kept as the fragment's original head and tail,
                    // next to the editable copies.
                    headTailFragment.originalHead = head;
                    headTailFragment.originalTail = tail;
                    // optJSONArray returns null when a key is missing or is not an array, and that
                    // value is passed on to showSettings as it is.
                    JSONArray markArray = settingObj.optJSONArray("markSetting");
                    markFragment.showSettings(markArray);
                    JSONArray modifyArray = settingObj.optJSONArray("modifySetting");
                    modifyFragment.showSettings(modifyArray);
                    JSONArray removeArray = settingObj.optJSONArray("removeSetting");
                    removeFragment.showSettings(removeArray);
                } else {
                    // If "message" is absent, optString gives an empty string and the toast is
                    // blank.
                    String message = jsonObject.optString("message");
                    ToastUtil.show(this, message, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                ToastUtil.show(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }
}
