/*
 * Copies the current text of the job-detail edit box to the system clipboard as a plain-text clip,
 * then shows a short toast from a string resource.
 */
package app.job.fragment;

import android.widget.Toast;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.util.ToastUtil;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;

// 复制任务详情
public class CopyClickListener implements View.OnClickListener {

    public final JobTextFragment owner;

    public CopyClickListener(JobTextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // toString drops any spans, such as the background colours set by showForminfo, so only
        // the plain characters are copied.
        String content = owner.infoEditText.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) MyApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText("data", content);
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clipData);
        ToastUtil.show(owner.getActivity(), owner.getString(R.string.copy_complete), Toast.LENGTH_SHORT);
    }
}
