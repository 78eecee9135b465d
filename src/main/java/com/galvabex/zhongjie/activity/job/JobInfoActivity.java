/*
 * Shows one job's details across four tabs, all filled from a single server request. onCreate
 * builds the pager and its fragments, then calls loadJobInfo and registers editReceiver. The reply
 * comes back through JobInfoResultHandler on the main looper, which dispatches by message code to
 * a static handle method. That method parses the JSON and pushes the decoded objects into the
 * fragments. The fragment fields are shared state that the handlers reach through the activity, so
 * they must exist before a reply arrives; onCreate ensures this by creating them before
 * loadJobInfo runs.
 */
package com.galvabex.zhongjie.activity.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Job;
import com.galvabex.zhongjie.model.LaowuJob;

import app.main.core.activity.BaseActivity;
import app.job.fragment.JobPosterFragment;
import app.job.fragment.JobTabListener;
import app.job.fragment.JobTextFragment;
import app.job.fragment.JobXcxFragment;
import app.job.fragment.LaowuJobFragment;
import app.util.AppPrefs;
import app.util.HttpClient;
import common.util.AppUtils;
import app.util.ToastUtil;
import app.dialog.TabPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class JobInfoActivity extends BaseActivity {

    /** 职位编号 */
    public String jobId;

    /** 传递请求结果的Handler */
    public JobInfoResultHandler resultHandler;

    /** 详情列表 */
    public LaowuJobFragment sourceFragment;
    /**
     * Held directly so the static response handlers can call each tab; the order of the add calls
     * below sets each fragment's page index.
     */
    public JobTextFragment textFragment;
    public JobPosterFragment posterFragment;
    public JobXcxFragment xcxFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_info);
        // 初始化handler
        resultHandler = new JobInfoResultHandler(getMainLooper(), this);
        // 获取传递过来的参数内容
        Intent intent = getIntent();
        jobId = intent.getStringExtra("jobid");
        // 初始化PageView
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.tab_job_info));
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(sourceFragment = new LaowuJobFragment());
        fragmentList.add(textFragment = new JobTextFragment());
        fragmentList.add(posterFragment = new JobPosterFragment());
        fragmentList.add(xcxFragment = new JobXcxFragment());
        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragmentList);
        // With four pages, a limit of 3 keeps every page instantiated from any current page, so
        // the handlers can update all four tabs, not only the visible one and its neighbours.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the tab index stored under job_tab, or the first tab when none is stored; the
        // tab listener is added only afterwards, so this restore is not passed to it.
        viewPager.setCurrentItem(prefs.prefs.getInt("job_tab", 0));
        tabLayout.addOnTabSelectedListener(new JobTabListener(this));
        // 加载职位数据
        loadJobInfo();
        // 注册监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JOB_SETTING_EDIT");
        // editReceiver is a field initializer, so it is already non-null here; it must be
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(editReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; left registered, the receiver would keep this
        // destroyed activity reachable and could trigger reloads for it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(editReceiver);
    }

    /**
     * 加载职位信息
     */
    public final void loadJobInfo() {
        // The query is "jobid=<jobId>"; the 1 matches case 1 in JobInfoResultHandler, which routes
        // the reply to handleJobInfoResponse.
        String allUrl = AppUtils.buildUrl("/job/info.php", "jobid=" + jobId);
        HttpClient.getInstance().get(allUrl, 1, resultHandler);
    }

    /**
     * 获取配置信息
     */
    public static AppPrefs getAppPrefs(JobInfoActivity activity) {
        // Static accessor to the prefs inherited from BaseActivity, for code that holds only the
        // activity.
        return activity.prefs;
    }

    /**
     * Handler传递的数据结果
     */
    public static class JobInfoResultHandler extends Handler {

        /** WeakReference to the outer activity */
        public final WeakReference<JobInfoActivity> activityRef;

        public JobInfoResultHandler(Looper mainLooper, JobInfoActivity activity) {
            super(mainLooper);
            // Weak so a queued reply does not keep a finished activity in memory; handleMessage
            // drops messages once the reference is cleared.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // 若Activity不存在，直接返回
            if (activityRef.get() == null) {
                return;
            }
            // 处理请求处理内容
            switch (message.what) {
                // Code 1 refreshes all four tabs, 2 refreshes the three Job-based tabs, 3
                // refreshes only the poster and xcx tabs; unknown codes are ignored.
                case 1: //获取职位详情
                    handleJobInfoResponse(activityRef.get(), (String) message.obj);
                    break;
                case 2: //重新分析
                    handleReanalyzeResponse(activityRef.get(), (String) message.obj);
                    break;
                case 3:
                    handleJobUpdateResponse(activityRef.get(), (String) message.obj);
                    break;
            }
        }
    }

    /**
     * 处理职位网络请求结果
     */
    public static void handleJobInfoResponse(JobInfoActivity activity, String response) {
        // A reply of exactly "error" is dropped silently; anything else must be JSON with an int
        // "ret", otherwise getInt throws and the catch only prints the trace, so the user sees
        // nothing.
        if (!TextUtils.equals(response, "error")) {
            try {
                JSONObject object = new JSONObject(response);
                int ret = object.getInt("ret");
                if (ret == 1) {
                    // 获取响应对象
                    Gson gson = new Gson();
                    // optString returns an empty string for a missing key, and Gson turns that
                    // into null, so the tabs can receive null.
                    LaowuJob laowuJob = gson.fromJson(object.optString("laowuJobInfo"), LaowuJob.class);
                    Job job = gson.fromJson(object.optString("jobInfo"), Job.class);
                    // 更新Fragment信息
                    activity.sourceFragment.showJob(laowuJob);
                    activity.textFragment.showForminfo(job);
                    activity.posterFragment.generatePoster(job);
                    activity.xcxFragment.bindJob(job);
                } else {
                    // Any ret other than 1 shows the server's message; a missing message yields an
                    // empty toast text.
                    String msg = object.optString("message");
                    ToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理重新分析请求结果
     */
    public static void handleReanalyzeResponse(JobInfoActivity activity, String response) {
        if (!TextUtils.equals(response, "error")) {
            try {
                JSONObject object = new JSONObject(response);
                int ret = object.getInt("ret");
                if (ret == 1) {
                    // 获取Job对象
                    Gson gson = new Gson();
                    // Only jobInfo is read, so sourceFragment keeps its current content after a
                    // reanalysis.
                    Job job = gson.fromJson(object.optString("jobInfo"), Job.class);
                    // 更新Fragment信息
                    activity.textFragment.showForminfo(job);
                    activity.posterFragment.generatePoster(job);
                    activity.xcxFragment.bindJob(job);
                    // 提示成功
                    ToastUtil.show(activity, "重新分析成功", Toast.LENGTH_SHORT);
                } else {
                    String msg = object.optString("message");
                    ToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理职位更新请求结果
     */
    public static void handleJobUpdateResponse(JobInfoActivity activity, String response) {
        if (!TextUtils.equals(response, "error")) {
            try {
                JSONObject object = new JSONObject(response);
                int ret = object.getInt("ret");
                if (ret == 1) {
                    // 获取Job对象
                    Gson gson = new Gson();
                    // Only the poster and xcx tabs are refreshed; the source and text tabs keep
                    // what they showed.
                    Job job = gson.fromJson(object.optString("jobInfo"), Job.class);
                    // 更新Fragment信息
                    activity.posterFragment.generatePoster(job);
                    activity.xcxFragment.bindJob(job);
                } else {
                    String msg = object.optString("message");
                    ToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 职位详情页编辑结果广播接收机 */
    public BroadcastReceiver editReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards the switch below, which would throw on a null action string.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "JOB_SETTING_EDIT": // 设置变更通知
                    // A settings edit triggers a full reload, so all four tabs are refreshed from
                    // the server rather than patched locally.
                    onJobSettingEdit(JobInfoActivity.this);
                    break;
            }
        }
    };

    /**
     * 设置变更
     */
    public static void onJobSettingEdit(JobInfoActivity activity) {
        activity.loadJobInfo();
    }
}
