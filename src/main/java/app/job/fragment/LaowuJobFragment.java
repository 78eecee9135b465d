/*
 * Fragment that shows one labour-agency job's name, agency name, form info, time and source.
 * onCreateView inflates the layout only once and returns the cached rootView on later calls.
 * onDestroyView detaches that view from its old parent so it can be added again. showJob writes
 * into the cached views, so onCreateView has to run first, or those fields are still null.
 */
package app.job.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.LaowuJob;

import app.job.BaseFragment;

public class LaowuJobFragment extends BaseFragment {
    public View rootView;
    public TextView nameView, laowuNameView, infoView;
    public TextView timeView, sourceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_laowu_job, container, false);
            nameView = rootView.findViewById(R.id.name);
            laowuNameView = rootView.findViewById(R.id.laowu);
            timeView = rootView.findViewById(R.id.time);
            infoView = rootView.findViewById(R.id.info);
            sourceView = rootView.findViewById(R.id.source);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this removal, returning the cached view in the next onCreateView would fail,
        // because a view that already has a parent cannot be added to another.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    public void showJob(LaowuJob job) {
        nameView.setText(job.getName());
        laowuNameView.setText(job.getLaowuname());
        infoView.setText(job.getForminfo());
        timeView.setText(job.getMessagetime());
        sourceView.setText(job.getSourcestr());
    }
}
