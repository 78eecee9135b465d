/*
 * Handles the search button of a job search popup: it reads the popup's selections, builds a query
 * string from them, then closes the owning fragment's search popup and reloads that fragment with
 * the string.
 */
package app.dialog;

import android.util.Log;
import android.view.View;

import app.job.fragment.SearchFragment;
import app.job.fragment.SearchFragment.SearchCallbackImpl;

public class JobSearchClickListener implements View.OnClickListener {
    public final JobSearchPopup popup;
    public JobSearchClickListener(JobSearchPopup popup){
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        popup.readSelections();
        try {
            String option = popup.buildQueryString();
            Log.i("job_search_arg",option);

            if (popup.callback != null) {
                // The callback is cast to SearchCallbackImpl to reach its fragment; any exception
                // here is only printed.
                SearchFragment fragment = ((SearchCallbackImpl)popup.callback).fragment;
                fragment.searchPopup.setFocusable(false);
                fragment.searchPopup.dismiss();
                fragment.loadWithExtra(option);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
