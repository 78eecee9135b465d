/*
 * Menu entry that closes the fragment's popup window, then starts BlacklistActivity from the
 * fragment's activity.
 */
package app.order.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.worker.BlacklistActivity;

public class BlacklistClick implements View.OnClickListener {

    public final OrderListFragment fragment;

    public BlacklistClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The popup is closed first, so it is no longer open when the user comes back from the
        // blacklist screen.
        fragment.popupWindow.dismiss();
        fragment.startActivity(new Intent(fragment.getActivity(), BlacklistActivity.class));
    }
}
