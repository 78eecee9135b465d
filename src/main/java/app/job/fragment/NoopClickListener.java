/*
 * Click listener that does nothing; its constructor ignores the adapter it is given.
 */
package app.job.fragment;

import android.view.View;

public class NoopClickListener implements View.OnClickListener {
    public NoopClickListener(LaowuJobAdapter controller) {

    }

    @Override
    public void onClick(View v) {

    }
}
