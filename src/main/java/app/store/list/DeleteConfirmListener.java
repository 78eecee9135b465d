/*
 * Runs once the user confirms a store deletion. It posts the store id to the delete endpoint, with
 * message code 1 and the adapter's handler as the callback. It then shows a loading dialog that
 * cannot be cancelled by touching outside it; the handler closes that dialog when the reply
 * arrives.
 */
package app.store.list;

import android.content.Context;

import com.galvabex.zhongjie.R;

import app.dialog.InputDialog;
import app.dialog.LoadingDialog;
import app.util.HttpClient;

import common.util.AppUtils;
import common.text.StringUtils;

import java.util.HashMap;

public class DeleteConfirmListener implements InputDialog.InputListener {
    public final StoreAdapter adapter;
    public final String storeId;

    public DeleteConfirmListener(StoreAdapter adapter, String storeId) {
        this.adapter = adapter;
        this.storeId = storeId;
    }

    @Override
    public void onConfirm(String content) {
        HashMap<String, String> postMap = StringUtils.mapOf("storeid", storeId);
        HttpClient.getInstance().request(AppUtils.buildUrl("/store/del.php", ""), 1, adapter.handler, postMap);
        // The dialog is built lazily, and the handler nulls it after each reply, so each deletion
        // normally gets a fresh one.
        if (adapter.progressDialog == null) {
            Context context = adapter.context;
            adapter.progressDialog = new LoadingDialog(context, context.getString(R.string.deleting),
                    R.drawable.upload_anim, R.style.DialogCustom);
            adapter.progressDialog.setCanceledOnTouchOutside(false);
        }
        adapter.progressDialog.show();
    }
}
