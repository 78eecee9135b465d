/*
 * Closes the WorkerSearchDialog when its cancel button is clicked.
 */
package app.dialog;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {

    public final WorkerSearchDialog dialog;

    public DialogDismissListener(WorkerSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
