/*
 * Opens the job settings screen with an explicit intent whose context is the fragment's host
 * activity, started through the fragment.
 */
package app.job.fragment;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.job.JobSettingActivity;

// 设置
public class JobSettingClickListener implements View.OnClickListener {

    public final JobTextFragment owner;

    public JobSettingClickListener(JobTextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), JobSettingActivity.class);
        owner.startActivity(intent);
    }
}
