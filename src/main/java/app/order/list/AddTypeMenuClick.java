/*
 * Opens a small popup menu for switching the activity's input mode between NFC, hand entry and
 * photo. The popup is built on the first click and cached in activity.extraPopup, so later clicks
 * reuse it. Before each show, the option that matches the current activity.scanMode is hidden, so
 * only the other two modes can be chosen.
 */
package app.order.list;

import common.text.StringUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.order.ReaderActivity;

import common.util.AppUtils;

public class AddTypeMenuClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public AddTypeMenuClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The popup and its three item listeners are created only once; later clicks skip this
        // block and reuse the cached window.
        if (activity.extraPopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_order_add_type, null);
            LinearLayout item = contentView.findViewById(R.id.layout_nfc);
            item.setOnClickListener(new NfcTypeClick(activity));

            item = contentView.findViewById(R.id.layout_hand);
            item.setOnClickListener(new HandTypeClick(activity));

            item = contentView.findViewById(R.id.layout_photo);
            item.setOnClickListener(new PhotoTypeClick(activity));

            // The width is fixed at 150 dp, and the height wraps the content.
            int width = AppUtils.dpToPx(activity, 150.0F);
            activity.extraPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            StringUtils.initPopup(activity.extraPopup);
            activity.extraPopup.setFocusable(true);
            activity.extraPopup.setOutsideTouchable(true);
            activity.extraPopup.setTouchable(true);
            activity.extraPopup.setContentView(contentView);
        }

        // The views are looked up again here because, after the first click, the creating block
        // above is skipped.
        View contentView = activity.extraPopup.getContentView();
        LinearLayout nfcLayout = contentView.findViewById(R.id.layout_nfc);
        LinearLayout handLayout = contentView.findViewById(R.id.layout_hand);
        LinearLayout photoLayout = contentView.findViewById(R.id.layout_photo);
        // Exactly one option is hidden for each known mode. If scanMode is none of "nfc", "hand"
        // or "photo", the visibilities are left as the previous click set them.
        if(TextUtils.equals(activity.scanMode, "nfc")) {
            nfcLayout.setVisibility(View.GONE);
            handLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals(activity.scanMode, "hand")) {
            nfcLayout.setVisibility(View.VISIBLE);
            handLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals(activity.scanMode, "photo")) {
            nfcLayout.setVisibility(View.VISIBLE);
            handLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
        }

        // The popup is placed at the screen x of otherLayout and 90 dp above its top. For example,
        // if dpToPx gives 180 and otherLayout starts at y=1500, the popup's top is drawn at
        // y=1320.
        int[] location = new int[2];
        activity.otherLayout.getLocationOnScreen(location);
        int menuWidth = AppUtils.dpToPx(activity, 90.0F);
        activity.extraPopup.showAtLocation(activity.otherLayout, Gravity.NO_GRAVITY,
                location[0], location[1] - menuWidth);
    }
}
