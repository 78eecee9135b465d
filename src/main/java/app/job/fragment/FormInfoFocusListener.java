/*
 * Saves the job-detail text to the server when the edit box loses focus and its text differs from
 * lastInfo, the last text shown or sent. The job id and text go as form fields in a POST, and the
 * reply goes to the activity's result handler with request code 3.
 */
package app.job.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobInfoActivity;

import java.util.HashMap;

import app.util.HttpClient;
import common.util.AppUtils;

// 任务详情编辑框焦点变更监听器
public class FormInfoFocusListener implements View.OnFocusChangeListener {

    public final JobTextFragment owner;

    public FormInfoFocusListener(JobTextFragment owner) {
        this.owner = owner;
    }

    // 失去焦点时，如果内容变化，提交
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && !TextUtils.equals(owner.lastInfo, owner.infoEditText.getText().toString())) {
            // 失去焦点, 同时内容变更，则提交任务详情
            owner.lastInfo = owner.infoEditText.getText().toString();

            // Assumes the host is a JobInfoActivity. When the fragment is detached, getActivity()
            // is null and no request is made, but lastInfo already holds the new text.
            JobInfoActivity activity = (JobInfoActivity) owner.getActivity();
            if (activity != null) {
                String info = owner.lastInfo;
                HashMap<String, String> map = new HashMap<>();
                map.put("jobid", activity.jobId);
                map.put("forminfo", info);
                HttpClient.getInstance().post(AppUtils.buildUrl("/job/forminfo_edit.php", ""), 3, activity.resultHandler, map);
            }
        }
    }
}
