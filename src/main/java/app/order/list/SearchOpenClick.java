/*
 * Launches the search screen with an intent that carries no extras.
 */
package app.order.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.search.SearchActivity;

/**
 * Opens SearchActivity from the order list, using getActivity() as the context.
 */
public class SearchOpenClick implements View.OnClickListener {

    public final OrderListFragment fragment;

    public SearchOpenClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        fragment.startActivity(intent);
    }
}
