package app.dialog;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;

/**
 * Toggles the under-18 chip. Its tag is "selected" when on; any other tag, including null, counts as
 * off. The age fields and the other age chips are updated to match.
 */
public class Age18ClickListener implements View.OnClickListener {

    public final JobSearchPopup owner;

    public Age18ClickListener(JobSearchPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        TextView chip = (TextView) v;
        // filterEnabled is false only while the age fields are written here, and is restored before
        // refresh.
        owner.filterEnabled = false;
        if (TextUtils.equals(tag, "selected")) {
            owner.minAgeEdit.setText("");
            owner.maxAgeEdit.setText("");
            chip.setTag("");
            chip.setBackgroundResource(R.drawable.layer_bgwhite);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        } else {
            owner.minAgeEdit.setText("16");
            owner.maxAgeEdit.setText("17");
            chip.setTag("selected");
            chip.setBackgroundResource(R.drawable.shape_main);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.white));
            // Selecting this chip clears the other age chips, so only one shows as selected.
            owner.age35View.setTag("");
            owner.age35View.setBackgroundResource(R.drawable.layer_bgwhite);
            owner.age35View.setTextColor(owner.context.getColor(R.color.gray_333));
            owner.age45View.setTag("");
            owner.age45View.setBackgroundResource(R.drawable.layer_bgwhite);
            owner.age45View.setTextColor(owner.context.getColor(R.color.gray_333));
        }
        owner.filterEnabled = true;
        JobSearchPopup.refresh(owner);
    }
}
