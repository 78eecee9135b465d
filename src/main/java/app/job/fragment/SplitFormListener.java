/*
 * Checks the split screen's form text and asks for confirmation before splitting. The text must
 * contain the separator and must not start or end with it. The confirmation shows how many parts a
 * split on the separator gives, and SplitConfirmListener runs the split.
 */
package app.job.fragment;

import android.widget.Toast;
import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.job.JobMultiSplitActivity;

import app.dialog.InputDialog;
import app.util.ToastUtil;

public class SplitFormListener implements View.OnClickListener {
    public final JobMultiSplitActivity owner;

    public SplitFormListener(JobMultiSplitActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty field gives no feedback at all, unlike the two checks below.
        if (TextUtils.isEmpty(owner.formInput.getText())) {
            return;
        }

        // Trimmed first, so whitespace around a leading or trailing separator still fails the edge
        // check.
        String inputText = owner.formInput.getText().toString().trim();

        if (!inputText.contains(owner.splitSeparator)) {
            String errorMsg = owner.getString(R.string.split_key_tip2);
            ToastUtil.show(owner, errorMsg, Toast.LENGTH_SHORT);
            return;
        }

        // A separator at either end would leave an empty block on that side, so it is refused with
        // its own tip.
        if (inputText.startsWith(owner.splitSeparator)
                || inputText.endsWith(owner.splitSeparator)) {
            String errorMsg = owner.getString(R.string.split_key_tip3);
            ToastUtil.show(owner, errorMsg, Toast.LENGTH_SHORT);
            return;
        }

        // The count uses the same trimmed text. Text with two separators between three blocks
        // gives parts.length 3, so "{num}" becomes "3".
        String[] parts = owner.formInput.getText()
                .toString()
                .trim()
                .split(owner.splitSeparator);

        String confirmMsg = owner.getString(R.string.confirm_split_forminfo)
                .replace("{num}", String.valueOf(parts.length));

        InputDialog dialog = new InputDialog(owner, confirmMsg);
        dialog.confirmListener = new SplitConfirmListener(owner);
        dialog.show();
    }
}
