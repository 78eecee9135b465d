/*
 * Saves the name typed in InfoEditActivity. A click with an empty name field shows a short toast
 * and stops. Otherwise the name is posted to the profile edit endpoint, and the upload dialog is
 * shown while the reply goes to the activity's handler.
 */
package app.common.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.my.InfoEditActivity;

import common.util.AppUtils;
import app.util.HttpClient;
import app.util.ToastUtil;

import java.util.HashMap;

public class InfoEditSaveListener implements View.OnClickListener {

    public final InfoEditActivity activity;

    public InfoEditSaveListener(InfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (TextUtils.isEmpty(this.activity.nameEdit.getText())) {
            ToastUtil.show(
                    this.activity,
                    this.activity.getString(R.string.input_my_name),
                    Toast.LENGTH_SHORT
            );
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("name", this.activity.nameEdit.getText().toString());
        // Request code 1 tags the reply, so the activity's handler can tell this post apart from
        // its other requests.
        HttpClient.getInstance().post(AppUtils.buildUrl("/my/edit.php", ""), 1, this.activity.handler, map);
        this.activity.showUploadDialog();
    }
}
