package app.dialog;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(Dialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog. Nothing else in it changes here.
        dialog.dismiss();
    }
}
