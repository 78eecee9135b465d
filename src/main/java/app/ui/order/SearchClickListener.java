/*
 * Starts SearchActivity from the order statistics screen on a click; the held activity serves as
 * both the Intent's context and the starter.
 */
package app.ui.order;

import android.content.Intent;
import android.view.View;
import com.galvabex.zhongjie.activity.order.OrderStatActivity;
import com.galvabex.zhongjie.activity.search.SearchActivity;

/**
 * Opens the search screen, as the order list's search icon does.
 */
public class SearchClickListener implements View.OnClickListener {
    public final OrderStatActivity activity;

    public SearchClickListener(OrderStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
