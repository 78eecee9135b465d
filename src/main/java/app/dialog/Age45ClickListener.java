package app.dialog;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;

/**
 * Toggles the 46-to-60 age chip in the job search popup, keeping its state in the chip's plain
 * tag, where "selected" means on and any other value, null included, means off. Turning it on
 * writes 46 and 60 into the age fields and resets the tag and look of the 18 and 35 chips, so at
 * most one age chip shows as on; turning it off empties both fields. The popup is refreshed after
 * either branch.
 */
public class Age45ClickListener implements View.OnClickListener {

    public final JobSearchPopup owner;

    public Age45ClickListener(JobSearchPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        TextView chip = (TextView) v;
        // filterEnabled is false only while the two age fields are written.
        owner.filterEnabled = false;
        if (TextUtils.equals(tag, "selected")) {
            owner.minAgeEdit.setText("");
            owner.maxAgeEdit.setText("");
            chip.setTag("");
            chip.setBackgroundResource(R.drawable.layer_bgwhite);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        } else {
            owner.minAgeEdit.setText("46");
            owner.maxAgeEdit.setText("60");
            chip.setTag("selected");
            chip.setBackgroundResource(R.drawable.shape_main);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.white));
            owner.age18View.setTag("");
            owner.age18View.setBackgroundResource(R.drawable.layer_bgwhite);
            owner.age18View.setTextColor(owner.context.getColor(R.color.gray_333));
            owner.age35View.setTag("");
            owner.age35View.setBackgroundResource(R.drawable.layer_bgwhite);
            owner.age35View.setTextColor(owner.context.getColor(R.color.gray_333));
        }
        // Set back before refresh, so the refresh never runs with filterEnabled false.
        owner.filterEnabled = true;
        JobSearchPopup.refresh(owner);
    }
}
