/*
 * Sends a local broadcast asking listeners to filter jobs by the row's company id. Receivers get
 * the id as a string extra under "ldcompanyid".
 */
package app.job.fragment;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.model.LaowuJob;

public class LaowuFilterListener implements View.OnClickListener {
    public final LaowuJobAdapter adapter;
    public final LaowuJob laowuJob;

    public LaowuFilterListener(LaowuJobAdapter adapter, LaowuJob laowuJob) {
        this.adapter = adapter;
        this.laowuJob = laowuJob;
    }

    @Override
    public void onClick(View v) {
        long laowuCompanyId = laowuJob.getLdcompanyid();
        // An id of 0 sends nothing.
        if (laowuCompanyId == 0) {
            return;
        }

        Intent intent = new Intent();
        // The id is turned into a string before it is put in the intent, so receivers must read it
        // as a String extra.
        intent.putExtra("ldcompanyid", String.valueOf(laowuJob.getLdcompanyid()));
        intent.setAction("LAOWU_JOB_FILTER_CLICK");
        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
    }
}
