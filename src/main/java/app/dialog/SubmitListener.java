/*
 * Checks the worker entered in a WorkerSearchDialog and saves it as a manual ID card entry. The
 * checks run in order, and the first failure shows a toast and keeps the dialog open. A failure is
 * an empty name, an empty ID card, an ID card rejected by AppUtils.isIdCardNo, or a non-empty
 * mobile rejected by AppUtils.isMobile.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.order.ReaderActivity;

import common.util.AppUtils;
import app.order.list.HandInputHandler;
import app.util.ToastUtil;

public class SubmitListener implements View.OnClickListener {

    public final WorkerSearchDialog dialog;

    public SubmitListener(WorkerSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(dialog.nameInput.getText())) {
            ToastUtil.show(dialog.getContext(), dialog.getContext().getString(R.string.input_name), Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(dialog.idcardInput.getText())) {
            ToastUtil.show(dialog.getContext(), dialog.getContext().getString(R.string.input_idcardno), Toast.LENGTH_SHORT);
            return;
        }
        if (!AppUtils.isIdCardNo(dialog.idcardInput.getText().toString())) {
            ToastUtil.show(dialog.getContext(), dialog.getContext().getString(R.string.input_correct_idcardno), Toast.LENGTH_SHORT);
            return;
        }
        // Mobile is optional: an empty field skips the check and is saved as an empty string.
        if (!TextUtils.isEmpty(dialog.mobileInput.getText())) {
            if (!AppUtils.isMobile(dialog.mobileInput.getText().toString())) {
                ToastUtil.show(dialog.getContext(), dialog.getContext().getString(R.string.input_correct_mobile), Toast.LENGTH_SHORT);
                return;
            }
        }
        // The callback must be a HandInputHandler; its activity is passed to
        // ReaderActivity.saveManualIdCard with the name, ID card and mobile text.
        if (dialog.callback != null) {
            String name = dialog.nameInput.getText().toString();
            String idcardno = dialog.idcardInput.getText().toString();
            String mobile = dialog.mobileInput.getText().toString();
            ReaderActivity.saveManualIdCard(((HandInputHandler) dialog.callback).activity, name, idcardno, mobile);
        }
        // Runs after every check has passed, even when no callback is set; the dismiss also closes
        // the suggestion popup through the dialog's onDismiss.
        dialog.dismiss();
    }
}
