/*
 * Opens the edit screen for the store shown on the detail screen, passing its id under the
 * "storeid" extra.
 */
package app.store.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.store.StoreDetailActivity;
import com.galvabex.zhongjie.activity.store.StoreEditActivity;

public class DetailEditClickListener implements View.OnClickListener {
    public final StoreDetailActivity activity;

    public DetailEditClickListener(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The store is null until the detail data has loaded, so tapping before then does nothing.
        if (activity.store == null)
            return;
        Intent intent = new Intent(activity, StoreEditActivity.class);
        intent.putExtra("storeid", activity.store.getStoreid());
        activity.startActivity(intent);
    }
}
