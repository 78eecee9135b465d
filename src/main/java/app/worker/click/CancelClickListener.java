/*
 * Dismisses the photo choice dialog when its cancel button is pressed, taking no other action.
 */
package app.worker.click;

import android.content.DialogInterface;

import com.galvabex.zhongjie.activity.worker.WorkerIDPhotoActivity;

/**
 * Closes the photo choice.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    public final WorkerIDPhotoActivity activity;

    public CancelClickListener(WorkerIDPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
