/*
 * Switches the reader screen to hand entry. It closes the extra popup, sets scanMode to "hand",
 * and swaps the type label and icon, so the NFC hint hides and the hand tip shows.
 */
package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class HandTypeClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public HandTypeClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.extraPopup.dismiss();
        activity.scanMode = "hand";
        activity.typeText.setText(activity.getString(R.string.hand_add));
        activity.typeIcon.setText(activity.getString(R.string.ico_pencil));
        activity.nfcHintText.setVisibility(View.GONE);
        activity.tipText.setVisibility(View.VISIBLE);
        activity.tipText.setText(activity.getString(R.string.hand_tip));
    }
}
