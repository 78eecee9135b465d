/*
 * Clicking this empties the owning fragment's keyword field by setting its text to an empty
 * string.
 */
package app.job.fragment;

import android.view.View;

public class ClearInputListener implements View.OnClickListener {
    public final JobListFragment owner;

    public ClearInputListener(JobListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.keywordEdit.setText("");
    }
}
