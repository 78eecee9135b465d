/*
 * Closes the reader's extra popup, then hands over to ReaderActivity.switchToNfcMode, the
 * counterpart of HandTypeClick's switch to hand entry.
 */
package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class NfcTypeClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public NfcTypeClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.extraPopup.dismiss();
        ReaderActivity.switchToNfcMode(activity);
    }
}
