package app.dialog;

import android.view.View;

import app.callback.ExitCancelCallback;

/**
 * Handles the cancel button of the terms dialog: if a cancel callback is set, it is cast to
 * ExitCancelCallback and its activity is finished, then the dialog is dismissed whether or not a
 * callback was set.
 */
public class TermsCancelClickListener implements View.OnClickListener {

    public final TermsDialog dialog;

    public TermsCancelClickListener(TermsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TermsDialog.CancelCallback callback = dialog.cancelCallback;
        if (callback != null) {
            ((ExitCancelCallback) callback).activity.finish();
        }
        dialog.dismiss();
    }
}
