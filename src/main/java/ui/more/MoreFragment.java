/*
 * Builds the More tab. The layout is inflated on the first onCreateView, and its three rows share
 * one MoreClickListener. The view is then kept in rootView, returned again on later calls, and
 * detached from its old parent when the view is destroyed.
 */
package ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvabex.zhongjie.R;

import app.job.BaseFragment;

public class MoreFragment extends BaseFragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls skip inflation and wiring and return the same view with its listeners
        // already attached.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_more, container, false);

            MoreClickListener listener = new MoreClickListener(this);
            rootView.findViewById(R.id.layout_ldcompany).setOnClickListener(listener);
            rootView.findViewById(R.id.layout_company).setOnClickListener(listener);
            rootView.findViewById(R.id.layout_worker).setOnClickListener(listener);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root view is cached, so detach it from its old parent
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
