/*
 * Turns a tap on a job's company into an app-local filter broadcast with the action
 * LAOWU_JOB_FILTER_CLICK, carrying the company id and name and sent through the adapter's context.
 */
package app.job.fragment;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.model.Company;
import com.galvabex.zhongjie.model.LaowuJob;

public class CompanyFilterClickListener implements View.OnClickListener {
    public final LaowuJobAdapter controller;
    public final LaowuJob job;
    public final Company company;

    public CompanyFilterClickListener(LaowuJobAdapter controller, LaowuJob job, Company company) {
        this.controller = controller;
        this.job = job;
        this.company = company;
    }

    @Override
    public void onClick(View v) {
        // A company id of 0 or a missing company gives nothing to filter by, so the tap is
        // ignored.
        if (job.getCompanyid() == 0 || company == null) return;
        Intent intent = new Intent();
        // The id travels as a string, so 42 becomes "42", while the name is sent as given.
        intent.putExtra("companyid", String.valueOf(job.getCompanyid()));
        intent.putExtra("companyname", company.getName());
        intent.setAction("LAOWU_JOB_FILTER_CLICK");
        LocalBroadcastManager.getInstance(controller.context).sendBroadcast(intent);
    }
}
