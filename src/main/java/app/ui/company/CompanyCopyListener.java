/*
 * Acts as a dialog's confirm callback that places the confirmed input text on the system clipboard
 * as plain text, then tells the user by toast that copying finished.
 */
package app.ui.company;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;

import app.dialog.InputDialog;
import app.util.ToastUtil;

public class CompanyCopyListener implements InputDialog.InputListener {
    public final CompanyInfoActivity activity;

    public CompanyCopyListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String input) {
        // The clipboard service comes from the application context held in MyApplication, while
        // the toast still uses the activity.
        ClipboardManager clipboard = (ClipboardManager) MyApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", input);
        // This replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(clip);
        ToastUtil.show(activity, activity.getString(R.string.copy_complete), Toast.LENGTH_SHORT);
    }
}
