/*
 * Submits the mobile number typed into a MobileBindDialog. A non-empty number must pass
 * AppUtils.isMobile; if it fails, a toast is shown and nothing is sent. An empty number skips the
 * check and is sent as it is. The listener posts idcardno and mobile with request code 1 to the
 * dialog's handler, shows a loading dialog, then dismisses the bind dialog.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;

import java.util.HashMap;

import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

public class MobileSubmitListener implements View.OnClickListener {

    public final MobileBindDialog dialog;

    public MobileSubmitListener(MobileBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.dialog.mobileInput.getText())) {
            if (!AppUtils.isMobile(this.dialog.mobileInput.getText().toString())) {
                String msg = this.dialog.getContext().getString(R.string.input_correct_mobile);
                ToastUtil.show(this.dialog.getContext(), msg, Toast.LENGTH_SHORT);
                return;
            }
        }

        //提交绑定的手机号
        HashMap<String, String> params = new HashMap<>();
        params.put("idcardno", this.dialog.idcardno);
        params.put("mobile", this.dialog.mobileInput.getText().toString());
        // The URL gets an empty query string; the two values go in the params map.
        HttpClient.getInstance().post(
                AppUtils.buildUrl("/worker/mobile_edit.php", ""), 1, this.dialog.handler, params);

        // An indicator that is still open is reused rather than created again.
        if (this.dialog.loadingDialog == null) {
            this.dialog.loadingDialog = new LoadingDialog(
                    this.dialog.getContext(), this.dialog.getContext().getString(R.string.binding),
                    R.drawable.upload_anim, R.style.DialogCustom);
            this.dialog.loadingDialog.setCanceledOnTouchOutside(false);
        }
        this.dialog.loadingDialog.show();

        // Dismissing runs the dialog's onDismiss, which closes the indicator just shown and sets
        // it to null.
        this.dialog.dismiss();
    }
}
