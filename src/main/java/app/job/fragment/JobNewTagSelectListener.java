/*
 * Applies a date choice from a tag group on the new-job screen: stores the chosen value, shows
 * that option's label and hides the group.
 */
package app.job.fragment;

import android.view.View;

import com.galvabex.zhongjie.activity.job.JobNewActivity;
import com.galvabex.zhongjie.custom.MultipleTextViewGroup;

import java.util.List;

public class JobNewTagSelectListener implements MultipleTextViewGroup.TagSelectListener {
    public final JobNewActivity activity;
    public final String selectedValue;
    public final String unselectedValue;
    public final List<String> options;

    public JobNewTagSelectListener(JobNewActivity activity, String selectedValue,
                                   String unselectedValue, List<String> options) {
        this.activity = activity;
        this.selectedValue = selectedValue;
        this.unselectedValue = unselectedValue;
        this.options = options;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the first tag maps to selectedValue and every other position maps to
        // unselectedValue, while the label shown comes from options at the same position.
        activity.selectedDate = position == 0 ? selectedValue : unselectedValue;
        activity.dateView.setText(options.get(position));
        activity.dateGroup.setVisibility(View.GONE);
    }
}
