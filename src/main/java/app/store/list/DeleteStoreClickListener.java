/*
 * Handles the Delete item of the long-press menu by asking for confirmation before any request is
 * sent.
 */
package app.store.list;

import android.view.View;

import com.galvabex.zhongjie.R;

import app.dialog.InputDialog;

public class DeleteStoreClickListener implements View.OnClickListener {
    public final StoreAdapter adapter;

    public DeleteStoreClickListener(StoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so the id belongs to whichever store was long-pressed last, not the
        // store that was selected when the popup was built.
        String storeId = adapter.selectedStore.getStoreid();
        String message = adapter.context.getString(R.string.confirm_del_store);
        InputDialog dialog = new InputDialog(adapter.context, message);
        dialog.confirmListener = new DeleteConfirmListener(adapter, storeId);
        dialog.show();
        adapter.popupWindow.dismiss();
    }
}
