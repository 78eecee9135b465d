/*
 * The submit tap saves the head and tail with the flag set to true, so an unchanged form shows a
 * toast instead of doing nothing.
 */
package app.job.fragment;

import android.view.View;

public class SaveHeadTailListener implements View.OnClickListener {
    public final HeadTailSettingFragment owner;

    public SaveHeadTailListener(HeadTailSettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.saveHeadTail(true);
    }
}
