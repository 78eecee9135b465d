/*
 * Shows the order list's action menu, with Excel export, multi-select, statistics, add order,
 * remind and blacklist entries. Each entry gets its own click listener bound to the fragment. The
 * popup is built once, cached in fragment.popupWindow, and placed again next to the tapped view on
 * each click.
 */
package app.order.list;

import common.text.StringUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galvabex.zhongjie.R;

import java.util.Objects;

import common.util.AppUtils;

public class OrderMenuClick implements View.OnClickListener {
    public final OrderListFragment fragment;

    public OrderMenuClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // After the first click, this block is skipped and the cached window, with its listeners,
        // is reused.
        if (fragment.popupWindow == null) {
            View contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.popup_order_index, null);
            LinearLayout item = contentView.findViewById(R.id.layout_excel);
            item.setOnClickListener(new ExportExcelClick(fragment));

            item = contentView.findViewById(R.id.layout_multi);
            item.setOnClickListener(new MultiSelectClick(fragment));

            item = contentView.findViewById(R.id.layout_stat);
            item.setOnClickListener(new StatClick(fragment));

            item = contentView.findViewById(R.id.layout_order_add);
            item.setOnClickListener(new OrderAddClick(fragment));

            item = contentView.findViewById(R.id.layout_remind);
            item.setOnClickListener(new RemindMenuClick(fragment));

            item = contentView.findViewById(R.id.layout_blacklist);
            item.setOnClickListener(new BlacklistClick(fragment));

            // 120dp wide. requireNonNull throws if getActivity() returns null.
            int width = AppUtils.dpToPx(Objects.requireNonNull(fragment.getActivity()), 120.0F);
            fragment.popupWindow = new PopupWindow(contentView,
                    width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            StringUtils.initPopup(fragment.popupWindow);
            fragment.popupWindow.setFocusable(true);
            fragment.popupWindow.setOutsideTouchable(true);
            fragment.popupWindow.setTouchable(true);
            fragment.popupWindow.setContentView(contentView);
        }

        //菜单显示在按钮左下方
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        PopupWindow popupWindow = fragment.popupWindow;
        // x is the view's left edge minus the popup width, so the popup's right edge lines up with
        // the button's left edge, and y is the button's bottom. For example, a button at (900,
        // 100) with height 120 and a popup width of 240 gives (660, 220). The 0 is
        // Gravity.NO_GRAVITY.
        popupWindow.showAtLocation(view, 0, location[0] - popupWindow.getWidth(), location[1] + view.getHeight());
    }
}
