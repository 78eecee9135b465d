/*
 * Agree callback for the terms dialog that keeps the MainActivity given at construction in a final
 * field.
 */
package app.callback;

import com.galvabex.zhongjie.activity.MainActivity;

import app.dialog.TermsDialog;

public class MainAgreeCallback implements TermsDialog.AgreeCallback {

    public final MainActivity activity;

    public MainAgreeCallback(MainActivity activity) {
        this.activity = activity;
    }
}
