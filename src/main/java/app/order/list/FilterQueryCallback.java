/*
 * Applies the filter chosen in the order search popup. It rebuilds fragment.params from the
 * selected date, the staff's "look me" setting, the search keyword and the popup's own query
 * fragment. It then reloads the list, colors the filter button to show whether a popup filter is
 * active, and hides the popup. FilterPopupClick later parses the same params to restore the
 * popup's state.
 */
package app.order.list;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;

import java.net.URLEncoder;

import app.dialog.OrderSearchPopup;
import common.util.AppUtils;

public class FilterQueryCallback implements OrderSearchPopup.FilterListener {

    public final OrderListFragment fragment;

    public FilterQueryCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void applyFilter(String arg) {
        try {
            // The date always comes first, so params is never empty after a successful build.
            String query = "date=" + AppUtils.formatDate(fragment.selectedDate);
            if (fragment.prefs.getLookMe() == 1) {
                // When lookMe is 1, the list is limited to the current staff's id.
                query += "&cstaffid=" + fragment.prefs.getStaffId();
            }

            String keyword = fragment.searchInput.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                // The keyword is URL-encoded, so, for example, "a b" becomes "a+b". The popup's
                // arg is appended unencoded, so it must already be a valid query fragment such as
                // job=... or unsetjob=....
                query += "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
            }

            if (!TextUtils.isEmpty(arg)) {
                query += "&" + arg;
            }
            fragment.params = query;

            // If building the query throws, params is not updated and loadData is not called. The
            // code below still runs and hides the popup.
            fragment.loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The main color shows only whether arg is non-empty; the keyword and the lookMe setting
        // do not affect it.
        if(!TextUtils.isEmpty(arg)) {
            fragment.filterText.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.main));
            fragment.filterIcon.setTextColor(MyApplication.context.getColor(R.color.main));
        } else {
            fragment.filterText.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.gray_333));
            fragment.filterIcon.setTextColor(MyApplication.context.getColor(R.color.gray_666));
        }
        OrderListFragment.hideFilterPopup(fragment);
    }
}
