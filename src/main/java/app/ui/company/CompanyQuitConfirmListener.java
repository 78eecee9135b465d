/*
 * Asks for confirmation before quitting or disbanding a company: for a zhongjie in state 1 it
 * opens an InputDialog showing the matching warning and wires its confirm action to
 * CompanyQuitListener.
 */
package app.ui.company;

import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;

import app.dialog.InputDialog;

public class CompanyQuitConfirmListener implements View.OnClickListener {
    public final CompanyInfoActivity activity;

    public CompanyQuitConfirmListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.zhongjie != null && activity.zhongjie.getState() == 1) {
            InputDialog dialog = new InputDialog(activity);
            // The button label tells whether the user quits or disbands the company
            String message = activity.getString(TextUtils.equals(activity.quitButton.getText().toString(),
                    activity.getString(R.string.quit_company))
                    ? R.string.confirm_quit_company : R.string.confirm_disband_company);
            // The warning goes into the dialog's input field, and the same quitCompany call runs
            // on confirm whichever message was chosen.
            dialog.contentInput.setText(message);
            dialog.confirmListener = new CompanyQuitListener(activity);
            dialog.show();
        }
    }
}
