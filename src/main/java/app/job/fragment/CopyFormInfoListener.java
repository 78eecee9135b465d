/*
 * Copies the current job's form text to the system clipboard, confirms with a short toast, then
 * closes the adapter's popup window.
 */
package app.job.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;

import app.util.ToastUtil;

public class CopyFormInfoListener implements View.OnClickListener {
    public final LaowuJobAdapter owner;

    public CopyFormInfoListener(LaowuJobAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text under the label "data"; the text comes from whichever job the
        // adapter currently holds as currentJob.
        ClipData clip = ClipData.newPlainText("data", owner.currentJob.getForminfo());
        clipboard.setPrimaryClip(clip);
        ToastUtil.show(owner.context, owner.context.getString(R.string.copy_complete), Toast.LENGTH_SHORT);
        // The popup is dismissed only after the copy and the toast.
        owner.popupWindow.dismiss();
    }
}
