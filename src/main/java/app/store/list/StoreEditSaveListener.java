/*
 * Saves edits to an existing store. It checks that the store's data has loaded and that a name was
 * entered. It then posts the id, name and address to the edit endpoint, with message code 1 and
 * the activity's handler as the callback, and shows a loading dialog.
 */
package app.store.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.store.StoreEditActivity;

import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;

import common.util.AppUtils;
import common.text.StringUtils;

import java.util.HashMap;

public class StoreEditSaveListener implements View.OnClickListener {
    public final StoreEditActivity activity;

    public StoreEditSaveListener(StoreEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 保存更新
        if (activity.store == null) {
            // A null store means the details never loaded, so the form is not sent.
            ToastUtil.show(activity, activity.getString(R.string.getdata_fail), Toast.LENGTH_SHORT);
            return;
        }
        String name = activity.nameEdit.getText().toString();
        // Only an empty name is rejected; a name made of spaces passes.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(activity, activity.getString(R.string.input_store_name), Toast.LENGTH_SHORT);
            return;
        }

        HashMap<String, String> postMap = new HashMap<>();
        // The id comes from activity.storeId, not from the loaded store object.
        postMap.put("storeid", activity.storeId);
        StringUtils.putText(activity.nameEdit, postMap, "name");
        StringUtils.putText(activity.addressEdit, postMap, "address");
        HttpClient.getInstance().request(AppUtils.buildUrl("/store/edit.php", ""), 1, activity.handler, postMap);
        String message = activity.getString(R.string.updating);
        LoadingDialog loadingDialog = activity.loadingDialog;
        // The dialog is reused across saves, so its text is reset to the updating message each
        // time in case a different message was set earlier.
        if (loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity, message,
                    R.drawable.upload_anim, R.style.DialogCustom);
            activity.loadingDialog.setCanceledOnTouchOutside(false);
        } else {
            loadingDialog.message = message;
            // The visible text is changed only if the message view already exists; otherwise only
            // the message field is set.
            TextView messageView = loadingDialog.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        activity.loadingDialog.show();
    }
}
