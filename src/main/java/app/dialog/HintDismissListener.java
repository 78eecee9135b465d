/*
 * Closes a HintDialog when its ensure button is clicked.
 */
package app.dialog;

import android.view.View;

public class HintDismissListener implements View.OnClickListener {

    public final HintDialog dialog;

    public HintDismissListener(HintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
