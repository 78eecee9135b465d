/*
 * Handles a paste request into an empty field on the new-job screen. It reads the first clipboard
 * item's text and passes it to the activity's parseForm.
 */
package app.job.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.galvabex.zhongjie.activity.job.JobNewActivity;
import com.galvabex.zhongjie.custom.PasteEditText;

public class JobNewPasteListener implements PasteEditText.PasteListener {
    public final JobNewActivity activity;

    public JobNewPasteListener(JobNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasteRequested(EditText currentEditText) {
        // Only an empty field triggers parsing; a field that already holds text is ignored here.
        if (!TextUtils.isEmpty(currentEditText.getText())) return;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        // With no clip on the clipboard there is no text to read.
        if (clipData == null) return;
        // Clips without text (e.g. a URI) have nothing to parse
        CharSequence clipText = clipData.getItemAt(0).getText();
        if (clipText == null) return;
        String clipString = clipText.toString();
        activity.parseForm(clipString);
    }
}
