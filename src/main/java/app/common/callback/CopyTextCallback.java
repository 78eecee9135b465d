/*
 * Copies the text confirmed in an input dialog to the system clipboard and then shows a short
 * toast on the fragment's activity.
 */
package app.common.callback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;

import app.dialog.InputDialog;
import app.util.ToastUtil;

public class CopyTextCallback implements InputDialog.InputListener {

    public final MyFragment fragment;

    public CopyTextCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String content) {
        // The clipboard is fetched through the application context, but the toast below uses the
        // fragment's activity, so getActivity() must still be non-null when the dialog is
        // confirmed.
        ClipboardManager clipboard = (ClipboardManager) MyApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clipData = ClipData.newPlainText("data", content);
        //添加ClipData对象到剪切板中
        clipboard.setPrimaryClip(clipData);
        ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.copy_complete), Toast.LENGTH_SHORT);
    }
}
