/*
 * Sets one fixed state on every order selected in the order list. A click posts the selected order
 * ids and the state to the multi-state edit endpoint and shows a loading message, or shows a toast
 * if nothing is selected.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;

import app.order.list.OrderListAdapter;
import app.order.list.OrderListFragment;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

import java.util.HashMap;

public class MultiStateClickListener implements View.OnClickListener {
    public final int state;
    public final SelectDialog dialog;
    public MultiStateClickListener(SelectDialog dialog, int state){
        this.dialog = dialog;
        this.state = state;
    }
    @Override
    public void onClick(View v) {
        if(dialog.callback != null){
            // The callback is taken to be the order list fragment; its wrapped adapter supplies
            // the selection, the context and the handler that gets the reply.
            OrderListAdapter adapter = (OrderListAdapter) ((OrderListFragment)dialog.callback).orderAdapter.wrappedAdapter;
            if(adapter != null){
                if(adapter.selectedList.size() == 0){
                    Context context = adapter.context;
                    ToastUtil.show(context, context.getString(R.string.multi_none), Toast.LENGTH_SHORT);
                }else{
                    HashMap<String, String> map = new HashMap<>();
                    // Ids are joined with commas, so a selection of 3 and 7 is sent as "3,7".
                    map.put("orderids", TextUtils.join(",", adapter.selectedList));
                    map.put("state", String.valueOf(state));
                    HttpClient.getInstance().post(AppUtils.buildUrl("/order/multi_state_edit.php", ""), 12, adapter.handler, map);
                    adapter.showLoading(adapter.context.getString(R.string.updating));
                }
            }
        }
        // The dialog closes in every case, including when nothing was sent or no callback was set.
        dialog.dismiss();
    }
}
