/*
 * A click first checks that the adapter has selected orders, then opens an input dialog. The
 * confirmed text is posted with the comma-joined order ids. The reply goes to the adapter's
 * MultiEditHandler, and a loading dialog shows meanwhile.
 */
package app.order.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;

import java.util.HashMap;

import app.dialog.InputDialog;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

/**
 * Asks for one fee text and sets it on all selected orders (reply code 13).
 */
public class MultiFeeClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public MultiFeeClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The selection lives in the wrapped OrderListAdapter, so the fragment's adapter is
        // unwrapped to reach it.
        final OrderListAdapter adapter = (OrderListAdapter) fragment.orderAdapter.wrappedAdapter;
        if (adapter.selectedList.isEmpty()) {
            ToastUtil.show(adapter.context, adapter.context.getString(R.string.multi_none), Toast.LENGTH_SHORT);
            return;
        }
        InputDialog dialog = new InputDialog(fragment.requireActivity(), true);
        dialog.allowEmpty = false;
        dialog.confirmListener = new InputDialog.InputListener() {
            @Override
            public void onConfirm(String input) {
                HashMap<String, String> map = new HashMap<>();
                // Ids are joined with commas; selected ids 7 and 9 become "7,9".
                map.put("orderids", TextUtils.join(",", adapter.selectedList));
                map.put("feedesc", input);
                HttpClient.getInstance().post(AppUtils.buildUrl("/order/multi_fee_edit.php", ""), 13, adapter.handler, map);
                // MultiEditHandler closes this dialog when the code 13 reply arrives.
                adapter.showLoading(adapter.context.getString(R.string.updating));
            }
        };
        dialog.show();
    }
}
