/*
 * Starts manual input for the reader screen according to the current scan mode. In photo mode it
 * opens the gallery picker; in hand mode it opens a worker search dialog whose result goes to
 * HandInputHandler.
 */
package app.order.list;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

import app.dialog.WorkerSearchDialog;

public class ReaderInputClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public ReaderInputClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other mode, including "nfc", makes the tap do nothing.
        if (TextUtils.equals(activity.scanMode, "photo")) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The picked image comes back to ReaderActivity's onActivityResult with request code
            // 201.
            activity.startActivityForResult(intent, 201);
        } else if (TextUtils.equals(activity.scanMode, "hand")) {
            WorkerSearchDialog dialog = new WorkerSearchDialog(activity);
            dialog.callback = new HandInputHandler(activity);
            dialog.show();
        }
    }
}
