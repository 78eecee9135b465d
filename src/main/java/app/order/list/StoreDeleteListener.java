package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class StoreDeleteListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public StoreDeleteListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empties the store field. Any text watcher on storeEdit fires as for a normal
        // edit.
        activity.storeEdit.setText("");
    }
}
