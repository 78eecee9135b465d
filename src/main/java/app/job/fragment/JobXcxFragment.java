/*
 * Holds a single name label for a job, filled by bindJob.
 */
package app.job.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Job;

import app.job.BaseFragment;

public class JobXcxFragment extends BaseFragment {

    public View rootView;
    public TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_job_xcx, container, false);

            nameText = rootView.findViewById(R.id.name);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(null != rootView && null != rootView.getParent()) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    /**
     * Needs onCreateView to have run first, since nameText is only assigned there.
     */
    public void bindJob(Job job) {
        nameText.setText(job.getName());
    }

}
