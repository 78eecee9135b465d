package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class FeeDeleteClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public FeeDeleteClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empties the fee field. Any text watcher on feeInput fires as for a normal
        // edit.
        activity.feeInput.setText("");
    }
}
