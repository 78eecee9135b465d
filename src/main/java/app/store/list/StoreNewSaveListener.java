/*
 * Creates a new store. It rejects an empty name, then posts the name and address to the same edit
 * endpoint used for updates, but with no storeid entry. The request uses message code 1 and the
 * activity's handler as the callback, and an uploading dialog that cannot be cancelled by touching
 * outside it is shown.
 */
package app.store.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.store.StoreNewActivity;

import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;

import common.util.AppUtils;
import common.text.StringUtils;

import java.util.HashMap;

public class StoreNewSaveListener implements View.OnClickListener {
    public final StoreNewActivity activity;

    public StoreNewSaveListener(StoreNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String name = activity.nameEdit.getText().toString();
        // A name made only of spaces passes this check.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(activity, activity.getString(R.string.input_store_name), Toast.LENGTH_SHORT);
            return;
        }

        HashMap<String, String> postMap = new HashMap<>();
        StringUtils.putText(activity.nameEdit, postMap, "name");
        StringUtils.putText(activity.addressEdit, postMap, "address");
        HttpClient.getInstance().request(AppUtils.buildUrl("/store/edit.php", ""), 1, activity.handler, postMap);
        // The dialog is built once and reused; unlike on the edit screen, its message is not reset
        // before it is shown.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.uploading),
                    R.drawable.upload_anim, R.style.DialogCustom);
            activity.loadingDialog.setCanceledOnTouchOutside(false);
        }
        activity.loadingDialog.show();
    }
}
