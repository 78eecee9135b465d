package app.order.list;

import android.view.View;

import app.util.HttpClient;
import common.util.AppUtils;

/**
 * Asks for a spreadsheet of the day's orders as now filtered; the reply's url is opened.
 */
public class ExportExcelClick implements View.OnClickListener {

    public final OrderListFragment fragment;

    public ExportExcelClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popupWindow.dismiss();
        HttpClient.getInstance().request(AppUtils.buildUrl("/order/export.php", fragment.params), 1, fragment.urlHandler);
    }
}
