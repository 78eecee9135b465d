package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class StoreDeleteClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public StoreDeleteClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empties the store field. Any text watcher on storeInput fires as for a normal
        // edit.
        activity.storeInput.setText("");
    }
}
