package app.dialog;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;

/**
 * Toggles the joined filter chip, keeping its state in the popup's joined field rather than in a
 * view tag: empty or null means off. A click sets the field to "1" with the highlighted look, or
 * back to "" with the plain look, then refreshes the popup.
 */
public class JoinedClickListener implements View.OnClickListener {

    public final JobSearchPopup owner;

    public JoinedClickListener(JobSearchPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TextView chip = (TextView) v;
        // TextUtils.isEmpty treats null the same as "", so an unset field counts as off and the
        // first click turns it on.
        if (!TextUtils.isEmpty(owner.joined)) {
            owner.joined = "";
            chip.setBackgroundResource(R.drawable.layer_bgwhite);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        } else {
            owner.joined = "1";
            chip.setBackgroundResource(R.drawable.shape_main);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.white));
        }
        JobSearchPopup.refresh(owner);
    }
}
