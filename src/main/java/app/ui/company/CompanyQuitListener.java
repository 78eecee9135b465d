/*
 * Confirm callback for the quit dialog that ignores the entered text and hands the work to
 * CompanyInfoActivity.quitCompany for the held activity.
 */
package app.ui.company;

import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;

import app.dialog.InputDialog;

public class CompanyQuitListener implements InputDialog.InputListener {
    public final CompanyInfoActivity activity;

    public CompanyQuitListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String input) {
        CompanyInfoActivity.quitCompany(activity);
    }
}
