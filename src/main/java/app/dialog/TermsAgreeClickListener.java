package app.dialog;

import android.view.View;

import com.galvabex.zhongjie.activity.MainActivity;
import app.callback.MainAgreeCallback;
import app.util.AppPrefs;

/**
 * Handles the agree button of the terms dialog. When an agree callback is set, it is cast to
 * MainAgreeCallback, the "main_term" flag is written as true through the activity's prefs editor,
 * and MainActivity.onTermsAgreed is called. The dialog is dismissed either way.
 */
public class TermsAgreeClickListener implements View.OnClickListener {

    public final TermsDialog dialog;

    public TermsAgreeClickListener(TermsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TermsDialog.AgreeCallback callback = dialog.agreeCallback;
        if (callback != null) {
            // Any other AgreeCallback implementation would throw ClassCastException here.
            MainAgreeCallback agreeCallback = (MainAgreeCallback) callback;
            // remember that the terms were accepted
            AppPrefs prefs = agreeCallback.activity.prefs;
            prefs.editor.putBoolean("main_term", true);
            // commit writes synchronously, so the flag is stored before onTermsAgreed runs.
            prefs.editor.commit();
            MainActivity.onTermsAgreed(agreeCallback.activity);
        }
        dialog.dismiss();
    }
}
