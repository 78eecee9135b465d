/*
 * Checks the new-company form, then posts the name, an optional existing zhongjieid and, when a
 * certificate is required, the certificate image to the add endpoint, and shows an uploading
 * dialog. Checks run in order, name first and then certificate, each failing case showing its own
 * toast and sending nothing. The reply goes to the activity's handler.
 */
package app.ui.company;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.company.CompanyNewActivity;

import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

import java.util.HashMap;

public class CompanyNewSubmitListener implements View.OnClickListener {
    public final CompanyNewActivity activity;

    public CompanyNewSubmitListener(CompanyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(activity.nameEdit.getText())) {
            ToastUtil.show(activity, activity.getString(R.string.input_company_name), Toast.LENGTH_SHORT);
            return;
        }
        if (activity.certRequired && activity.imageView.getDrawable() == null) {
            ToastUtil.show(activity, activity.getString(R.string.upload_cert), Toast.LENGTH_SHORT);
            return;
        }
        HttpClient client = HttpClient.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", activity.nameEdit.getText().toString());
        // The id is added only when a zhongjie is held and its id is non-empty; otherwise the
        // request carries just the name.
        if (activity.zhongjie != null && !TextUtils.isEmpty(activity.zhongjie.getZhongjieid())) {
            map.put("zhongjieid", activity.zhongjie.getZhongjieid());
        }
        if (activity.certRequired) {
            // The image view's bitmap is copied into a new immutable ARGB_8888 bitmap, so the
            // upload uses its own copy rather than the one the view draws.
            Bitmap bitmap = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap()
                    .copy(Bitmap.Config.ARGB_8888, false);
            client.requestWithBitmap(AppUtils.buildUrl("/zhongjie/add.php", ""), 1, activity.handler, map, bitmap);
        } else {
            client.request(AppUtils.buildUrl("/zhongjie/add.php", ""), 1, activity.handler, map);
        }
        // The dialog is built once and reused on later taps; touches outside it do not close it,
        // so it stays up during the upload.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.uploading),
                    R.drawable.upload_anim, R.style.DialogCustom);
            activity.loadingDialog.setCanceledOnTouchOutside(false);
        }
        activity.loadingDialog.show();
    }
}
