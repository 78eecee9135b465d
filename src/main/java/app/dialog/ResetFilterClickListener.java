package app.dialog;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;

/**
 * Resets the job search popup to no filters, first the views and then the stored values. Each of
 * the six chip groups is walked child by child, marking every chip "unselected" under the
 * search_state tag key and giving it the plain look; the age fields, the three age chips and the
 * joined and unique toggles are then cleared. Last, the popup's filter fields and label set are
 * emptied and requestJobNum is called with an empty string.
 */
public class ResetFilterClickListener implements View.OnClickListener {

    public final JobSearchPopup owner;

    public ResetFilterClickListener(JobSearchPopup d) {
        this.owner = d;
    }

    @Override
    public void onClick(View v) {
        // Every child of these six layouts is cast to TextView, so any other child type would
        // throw ClassCastException.
        int ldCompanyCount = owner.ldCompanyLayout.getChildCount();
        for (int i = 0; i < ldCompanyCount; ++i) {
            TextView chip = (TextView) owner.ldCompanyLayout.getChildAt(i);
            // Group chips keep their state under the keyed tag R.id.search_state, unlike the age
            // chips, whose state is the plain tag reset further down.
            chip.setTag(R.id.search_state, "unselected");
            chip.setBackgroundResource(R.drawable.layer_bgwhite);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        }
        int companyCount = owner.companyLayout.getChildCount();
        for (int i = 0; i < companyCount; ++i) {
            TextView chip = (TextView) owner.companyLayout.getChildAt(i);
            chip.setTag(R.id.search_state, "unselected");
            // The company group alone goes back to layer_radius rather than layer_bgwhite.
            chip.setBackgroundResource(R.drawable.layer_radius);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        }
        int distCount = owner.distLayout.getChildCount();
        for (int i = 0; i < distCount; ++i) {
            TextView chip = (TextView) owner.distLayout.getChildAt(i);
            chip.setTag(R.id.search_state, "unselected");
            chip.setBackgroundResource(R.drawable.layer_bgwhite);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        }
        int labelCount = owner.labelLayout.getChildCount();
        for (int i = 0; i < labelCount; ++i) {
            TextView chip = (TextView) owner.labelLayout.getChildAt(i);
            chip.setTag(R.id.search_state, "unselected");
            chip.setBackgroundResource(R.drawable.layer_bgwhite);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        }
        int problemCount = owner.problemLayout.getChildCount();
        for (int i = 0; i < problemCount; ++i) {
            TextView chip = (TextView) owner.problemLayout.getChildAt(i);
            chip.setTag(R.id.search_state, "unselected");
            chip.setBackgroundResource(R.drawable.layer_bgwhite);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        }
        int categoryCount = owner.categoryLayout.getChildCount();
        for (int i = 0; i < categoryCount; ++i) {
            TextView chip = (TextView) owner.categoryLayout.getChildAt(i);
            chip.setTag(R.id.search_state, "unselected");
            chip.setBackgroundResource(R.drawable.layer_bgwhite);
            chip.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        }
        // filterEnabled is false only around clearing the two age fields.
        owner.filterEnabled = false;
        owner.minAgeEdit.setText("");
        owner.maxAgeEdit.setText("");
        owner.filterEnabled = true;
        // An age chip's plain tag of "" is read by its listener as off, so the next click on any
        // age chip selects it.
        owner.age18View.setTag("");
        owner.age18View.setBackgroundResource(R.drawable.layer_bgwhite);
        owner.age18View.setTextColor(ContextCompat.getColor(owner.context, R.color.gray_333));
        owner.age35View.setTag("");
        owner.age35View.setBackgroundResource(R.drawable.layer_bgwhite);
        owner.age35View.setTextColor(owner.context.getColor(R.color.gray_333));
        owner.age45View.setTag("");
        owner.age45View.setBackgroundResource(R.drawable.layer_bgwhite);
        owner.age45View.setTextColor(owner.context.getColor(R.color.gray_333));

        // Only the look of the joined and unique toggles is reset here. Their values are cleared
        // below.
        owner.joinedView.setBackgroundResource(R.drawable.layer_bgwhite);
        owner.joinedView.setTextColor(owner.context.getColor(R.color.gray_333));
        owner.uniqueView.setBackgroundResource(R.drawable.layer_bgwhite);
        owner.uniqueView.setTextColor(owner.context.getColor(R.color.gray_333));

        // reset data
        owner.ldCompanyId = "";
        // None of these assignments changes a view, so the view resets above and the values here
        // have to be changed together to stay in step.
        owner.companyId = "";
        owner.districtCode = "";
        owner.category = "";
        // minAge and maxAge are separate from the two age EditTexts cleared above; both are
        // emptied here.
        owner.maxAge = "";
        owner.minAge = "";
        owner.joined = "";
        owner.unique = "";
        // labels is cleared in place, so any other holder of the same collection also sees it
        // empty.
        owner.labels.clear();

        // Unlike the toggle listeners, this ends with requestJobNum rather than a refresh call.
        owner.requestJobNum("");
    }
}
