/*
 * Opens the phone dialer with the worker's mobile number filled in. It does nothing before the
 * worker data has loaded or when the worker has no number. ACTION_DIAL only fills in the number,
 * so the user still has to place the call.
 */
package app.worker.click;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;

public class CallWorkerListener implements View.OnClickListener {

    public final WorkerInfoActivity activity;

    public CallWorkerListener(WorkerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.worker == null) {
            return;
        }

        if (!TextUtils.isEmpty(activity.worker.getMobile())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + activity.worker.getMobile()));
            activity.startActivity(intent);
        }
    }
}
