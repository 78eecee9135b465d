package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class JobDeleteListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public JobDeleteListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empties the job field. Any text watcher on jobEdit fires as for a normal
        // edit.
        activity.jobEdit.setText("");
    }
}
