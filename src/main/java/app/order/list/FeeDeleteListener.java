package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class FeeDeleteListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public FeeDeleteListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empties the fee field. Any text watcher on feeEdit fires as for a normal
        // edit.
        activity.feeEdit.setText("");
    }
}
