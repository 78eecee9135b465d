/*
 * Validates the blacklist form of a BlacklistSetDialog when its confirm button is tapped. It
 * checks the name, the ID card number, the ID card format and the reason in that order. The first
 * failure shows a short toast and keeps the dialog open. When all checks pass, the three texts go
 * to the dialog's onSetListener, if one is set, and the dialog is dismissed.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;

import app.util.ToastUtil;
import common.util.AppUtils;

public class BlacklistSaveListener implements View.OnClickListener {

    public final BlacklistSetDialog dialog;

    public BlacklistSaveListener(BlacklistSetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(this.dialog.nameInput.getText())) {
            String msg = this.dialog.getContext().getString(R.string.input_name);
            ToastUtil.show(this.dialog.getContext(), msg, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(this.dialog.idcardInput.getText())) {
            String msg = this.dialog.getContext().getString(R.string.input_idcardno);
            ToastUtil.show(this.dialog.getContext(), msg, Toast.LENGTH_SHORT);
            return;
        }

        // The format check runs only after the emptiness check, so an empty field gets the
        // missing-input message rather than the format message.
        if (!AppUtils.isIdCardNo(this.dialog.idcardInput.getText().toString())) {
            String msg = this.dialog.getContext().getString(R.string.input_correct_idcardno);
            ToastUtil.show(this.dialog.getContext(), msg, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(this.dialog.reasonInput.getText())) {
            String msg = this.dialog.getContext().getString(R.string.input_blacklist_reason);
            ToastUtil.show(this.dialog.getContext(), msg, Toast.LENGTH_SHORT);
            return;
        }

        // With no listener set, the entered values are discarded, but the dialog still closes.
        if (this.dialog.onSetListener != null) {
            this.dialog.onSetListener.save(
                    this.dialog.nameInput.getText().toString(),
                    this.dialog.idcardInput.getText().toString(),
                    this.dialog.reasonInput.getText().toString()
            );
        }
        this.dialog.dismiss();
    }
}
