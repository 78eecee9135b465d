/*
 * Shows a dropdown of job filters in the fragment's select layout, or hides it when the same
 * trigger view is tapped again. The list is the "all jobs" entry followed by fragment.jobList. The
 * entry equal to the current fragment.jobFilter is drawn in red, and each row gets a JobItemClick
 * that knows its index and the full list.
 */
package app.order.list;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;

import java.util.ArrayList;

public class JobFilterClick implements View.OnClickListener {
    public final OrderListFragment fragment;

    public JobFilterClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //职位没有信息
        if (fragment.jobList.size() == 0) {
            return;
        }

        // Tapping the view whose id is already showing closes the dropdown. A different view id
        // replaces the open list with this one.
        if (fragment.selectLayout.getCurrentSelectId() == view.getId()) {
            fragment.selectLayout.hide();
        } else {
            ArrayList<String> selectText = new ArrayList<>();
            selectText.add(fragment.getString(R.string.all_job));
            // Index 0 is the "all jobs" entry, so job k in jobList appears at index k+1.
            // JobItemClick receives these shifted indices together with the combined list.
            selectText.addAll(fragment.jobList);
            ArrayList<View> selectItems = new ArrayList<>();
            for (int i = 0; i < selectText.size(); i++) {
                View item = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_text, null);

                TextView textView = item.findViewById(R.id.text);
                textView.setText(selectText.get(i));

                // Only the text color marks the current filter. If "all jobs" itself equals
                // jobFilter, that row is the one shown in red.
                if (TextUtils.equals(fragment.jobFilter, selectText.get(i))) {
                    textView.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.red));
                }

                item.setOnClickListener(new JobItemClick(fragment, i, selectText));

                selectItems.add(item);
            }
            fragment.selectLayout.show(view.getId(), selectItems);
        }
    }
}
