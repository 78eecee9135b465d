/*
 * Sends a local "LAOWU_JOB_SEARCH" broadcast that uses the row's company name as the search
 * keyword.
 */
package app.job.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.model.LaowuJob;

public class LaowuSearchListener implements View.OnClickListener {
    public final LaowuJobAdapter adapter;
    public final LaowuJob laowuJob;

    public LaowuSearchListener(LaowuJobAdapter adapter, LaowuJob laowuJob) {
        this.adapter = adapter;
        this.laowuJob = laowuJob;
    }

    @Override
    public void onClick(View v) {
        String laowuName = laowuJob.getName();
        // isEmpty is true for both null and "", so a row with no name sends nothing.
        if (TextUtils.isEmpty(laowuName)) {
            return;
        }

        String keyword = laowuJob.getName();
        Intent intent = new Intent();
        intent.setAction("LAOWU_JOB_SEARCH");
        intent.putExtra("keyword", keyword);

        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
    }
}
