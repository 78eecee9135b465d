/*
 * Opens the detail screen for a tapped row, passing the store id under "storeid".
 */
package app.store.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.store.StoreDetailActivity;
import com.galvabex.zhongjie.model.Store;

public class StoreItemClickListener implements View.OnClickListener {
    public final StoreAdapter adapter;
    public final Store store;

    public StoreItemClickListener(StoreAdapter adapter, Store store) {
        this.adapter = adapter;
        // The store is fixed when the row is bound; the adapter creates a new listener on each
        // bind, so a recycled row opens its current store.
        this.store = store;
    }

    @Override
    public void onClick(View view) {
        // 跳转到门店详情页
        Intent intent = new Intent(adapter.context, StoreDetailActivity.class);
        intent.putExtra("storeid", store.getStoreid());
        adapter.context.startActivity(intent);
    }
}
