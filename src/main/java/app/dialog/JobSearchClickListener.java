package app.dialog;

import android.util.Log;
import android.view.View;

import app.job.fragment.SearchFragment;
import app.job.fragment.SearchFragment.SearchCallbackImpl;

public class JobSearchClickListener implements View.OnClickListener {
    public final JobSearchPopup p;
    public JobSearchClickListener(JobSearchPopup p){
        this.p = p;
    }
    @Override
    public void onClick(View v) {
        p.readSelections();
        try {
            String option = p.buildQueryString();
            Log.i("job_search_arg",option);

            if (p.callback != null) {
                // Assumes the callback is a SearchCallbackImpl. A different type throws
                // ClassCastException, caught below.
                SearchFragment fragmentRef = ((SearchCallbackImpl)p.callback).fragment;
                // The date selector is dismissed before the reload starts.
                fragmentRef.dateSelector.setFocusable(false);
                fragmentRef.dateSelector.dismiss();
                ((SearchCallbackImpl)p.callback).fragment.loadWithExtra(option);
            }
        } catch (Exception e) {
            // Any failure is only logged and no reload happens.
            e.printStackTrace();
        }
    }
}
