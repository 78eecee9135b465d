/*
 * Opens a MobileBindDialog for the loaded worker's ID card number. If the worker already has a
 * mobile number, the input is prefilled with it and the cursor is placed at its end. Nothing
 * happens until the worker data has loaded.
 */
package app.worker.click;

import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;

import app.dialog.MobileBindDialog;

public class MobileBindClickListener implements View.OnClickListener {

    public final WorkerInfoActivity activity;

    public MobileBindClickListener(WorkerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.worker == null) {
            return;
        }

        String idcardno = activity.worker.getIdcardno();
        String mobile = activity.worker.getMobile();

        // The dialog is constructed before show so its public input can be filled first.
        MobileBindDialog dialog = new MobileBindDialog(activity, idcardno);
        //已有手机号时预先填入
        if (!TextUtils.isEmpty(mobile)) {
            dialog.mobileInput.setText(mobile);
            dialog.mobileInput.setSelection(mobile.length());
        }
        dialog.show();
    }
}
