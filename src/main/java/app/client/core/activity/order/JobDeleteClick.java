package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class JobDeleteClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public JobDeleteClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empties the job field. Any text watcher on jobInput fires as for a normal
        // edit.
        activity.jobInput.setText("");
    }
}
