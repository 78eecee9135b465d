/*
 * Handles the Edit item of the long-press menu: starts the edit screen with the selected store's
 * id, then closes the menu.
 */
package app.store.list;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.store.StoreEditActivity;

public class EditStoreClickListener implements View.OnClickListener {
    public final StoreAdapter adapter;

    public EditStoreClickListener(StoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, StoreEditActivity.class);
        // selectedStore is replaced on every long press, so this follows the latest selection.
        intent.putExtra("storeid", adapter.selectedStore.getStoreid());
        adapter.context.startActivity(intent);
        adapter.popupWindow.dismiss();
    }
}
