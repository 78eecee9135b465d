/*
 * Drops local edits by fetching the job detail again with a GET that carries the job id, and sends
 * the reply to the activity's result handler with request code 2.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.activity.job.JobInfoActivity;
import app.util.HttpClient;
import common.util.AppUtils;

// 重置
public class JobResetClickListener implements View.OnClickListener {

    public final JobTextFragment owner;

    public JobResetClickListener(JobTextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        JobInfoActivity activity = (JobInfoActivity) owner.getActivity();
        // Nothing is requested when getActivity() returns null.
        if (activity != null) {
            // 重新获取任务详情，抛弃任务详情变动内容
            String url = AppUtils.buildUrl("/job/forminfo.php", "jobid=" + activity.jobId);
            // Code 2 lets the shared handler tell this reply apart from the save request, which
            // uses code 3 with the same handler.
            HttpClient.getInstance().get(url, 2, activity.resultHandler);
        }
    }
}
