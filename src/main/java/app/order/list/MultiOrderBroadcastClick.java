/*
 * Sends an in-app "ORDER_MULTI" broadcast from the order list's popup menu and then closes that
 * menu.
 */
package app.order.list;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.view.View;

public class MultiOrderBroadcastClick implements View.OnClickListener {

    public final OrderListAdapter adapter;

    public MultiOrderBroadcastClick(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("ORDER_MULTI");
        // The intent carries only the action, and LocalBroadcastManager delivers it just to
        // receivers registered in this process for that action.
        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
        adapter.popupWindow.dismiss();
    }
}
