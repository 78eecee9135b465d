/*
 * Handles clicks on the More tab's rows and chooses a list screen by the clicked view's id. Rows
 * for labour companies, companies and workers start their matching list activity through the held
 * fragment.
 */
package ui.more;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.more.CompanyListActivity;
import com.galvabex.zhongjie.activity.more.LdcompanyListActivity;
import com.galvabex.zhongjie.activity.worker.WorkerListActivity;

public class MoreClickListener implements View.OnClickListener {

    public final MoreFragment fragment;

    public MoreClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        Intent intent = null;
        int viewId = view.getId();
        // Ids without a case leave intent null, so nothing is started.
        switch (viewId) {
            case R.id.layout_ldcompany:
                intent = new Intent(this.fragment.getActivity(), LdcompanyListActivity.class);
                break;
            case R.id.layout_company:
                intent = new Intent(this.fragment.getActivity(), CompanyListActivity.class);
                break;
            case R.id.layout_worker:
                intent = new Intent(this.fragment.getActivity(), WorkerListActivity.class);
                break;
        }

        if (intent != null) {
            // Started through the fragment rather than its activity, so the call goes through the
            // fragment's own startActivity.
            this.fragment.startActivity(intent);
        }
    }
}
