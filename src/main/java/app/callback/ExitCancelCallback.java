/*
 * Cancel callback for the terms dialog that keeps the activity passed at construction in a final
 * field.
 */
package app.callback;

import android.app.Activity;

import app.dialog.TermsDialog;

public class ExitCancelCallback implements TermsDialog.CancelCallback {

    public final Activity activity;

    public ExitCancelCallback(Activity activity) {
        this.activity = activity;
    }
}
