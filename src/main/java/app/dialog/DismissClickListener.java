package app.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final MobileBindDialog dialog;

    public DismissClickListener(MobileBindDialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog. Nothing else in MobileBindDialog changes here.
        dialog.dismiss();
    }
}
