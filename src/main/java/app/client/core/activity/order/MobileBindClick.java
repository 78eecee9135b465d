/*
 * Click listener on a card row that opens a mobile binding dialog for the row's card number,
 * filling the dialog's input from the row's mobile text before showing it.
 */
package app.client.core.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

import app.dialog.MobileBindDialog;

/**
 * Binds a mobile to a listed card's worker; the number shown is prefilled.
 */
public class MobileBindClick implements View.OnClickListener {

    public final ReaderActivity activity;
    public final String idcardno;
    public final TextView mobileText;

    public MobileBindClick(ReaderActivity activity, String idcardno, TextView mobileText) {
        this.activity = activity;
        this.idcardno = idcardno;
        this.mobileText = mobileText;
    }

    @Override
    public void onClick(View view) {
        MobileBindDialog dialog = new MobileBindDialog(activity, idcardno);
        String mobile = mobileText.getText().toString();
        // Only a non-empty, all-digit text is copied, so text with a plus sign, space or any other
        // character leaves the input empty.
        if (!TextUtils.isEmpty(mobile) && TextUtils.isDigitsOnly(mobile)) {
            dialog.mobileInput.setText(mobile);
            // Puts the cursor after the last digit, e.g. at 11 for an 11-digit number.
            dialog.mobileInput.setSelection(mobile.length());
        }
        dialog.show();
    }
}
