/*
 * Turns a tap on one of a job's tags into an app-local filter broadcast with the action
 * LAOWU_JOB_FILTER_CLICK. The first tag filters by the job's category. Later tags map to entries
 * in items, and the tag one past the last item filters by the job's district code.
 */
package app.job.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MultipleTextViewGroup;
import com.galvabex.zhongjie.model.LaowuJob;
import com.galvabex.zhongjie.model.SearchItem;

import java.util.List;

public class JobFilterTagSelectListener implements MultipleTextViewGroup.TagSelectListener {
    public final LaowuJobAdapter controller;
    public final LaowuJob job;
    public final boolean inclusive;
    public final List<SearchItem> items;

    public JobFilterTagSelectListener(LaowuJobAdapter controller, LaowuJob job, boolean inclusive,
                                      List<SearchItem> items) {
        this.controller = controller;
        this.job = job;
        this.inclusive = inclusive;
        this.items = items;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == 0) {
            Intent intent = new Intent();
            intent.putExtra("category", String.valueOf(job.getCategory()));
            intent.setAction("LAOWU_JOB_FILTER_CLICK");
            LocalBroadcastManager.getInstance(controller.context).sendBroadcast(intent);
            return;
        }
        // Shifts the position past the category tag, and past one more leading tag when inclusive
        // is set. Example with inclusive and three items: position 1 gives i = -1 and is ignored,
        // position 2 sends items[0], and position 5 gives i = 3 and sends the district code.
        int i = position - 1;
        if (inclusive) i--;
        if (i < 0) return;
        // A tag counts as selected when its text color equals white; that flag travels with the
        // label or district broadcast.
        boolean selected = ((TextView) view).getCurrentTextColor() ==
                ContextCompat.getColor(controller.context, R.color.white);
        Intent intent = new Intent();
        intent.setAction("LAOWU_JOB_FILTER_CLICK");
        intent.putExtra("selected", selected);
        if (i == items.size()) {
            intent.putExtra("districtcode", job.getDistrictcode());
        } else {
            intent.putExtra("label", items.get(i).value);
        }
        LocalBroadcastManager.getInstance(controller.context).sendBroadcast(intent);
    }
}
