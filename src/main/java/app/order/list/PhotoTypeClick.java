/*
 * Switches the reader screen into photo mode. It closes the extra popup and sets scanMode to
 * "photo". It relabels the type text and icon, then hides the NFC hint and shows the photo tip in
 * its place.
 */
package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class PhotoTypeClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public PhotoTypeClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.extraPopup.dismiss();
        activity.scanMode = "photo";
        activity.typeText.setText(activity.getString(R.string.photo_add));
        activity.typeIcon.setText(activity.getString(R.string.ico_photo));
        activity.nfcHintText.setVisibility(View.GONE);
        activity.tipText.setVisibility(View.VISIBLE);
        activity.tipText.setText(activity.getString(R.string.photo_tip));
    }
}
