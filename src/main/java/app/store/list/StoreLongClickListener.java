/*
 * Shows the edit/delete menu for a long-pressed row at the last recorded touch point. It first
 * stores the row's store and holder as the adapter's selection; the menu's click listeners and
 * dismiss listener read this later. It then builds the shared popup on first use, highlights the
 * row and places the menu at the screen coordinates kept by the touch listener.
 */
package app.store.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Store;

import common.util.AppUtils;
import common.text.StringUtils;

public class StoreLongClickListener implements View.OnLongClickListener {
    public final StoreAdapter adapter;
    public final Store store;
    public final StoreAdapter.StoreViewHolder holder;

    public StoreLongClickListener(StoreAdapter adapter, Store store, StoreAdapter.StoreViewHolder holder) {
        this.adapter = adapter;
        this.store = store;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // With no usable touch point the menu is skipped, but true is still returned so the long
        // press is consumed.
        if (adapter.touchX == -1 || adapter.touchY == -1)
            return true;
        adapter.selectedStore = store;
        adapter.selectedHolder = holder;
        // The popup and its listeners are created only once. Because they read the selection from
        // the adapter, they stay correct for rows long-pressed later.
        if (adapter.popupWindow == null) {
            View root = LayoutInflater.from(adapter.context)
                    .inflate(R.layout.popup_menu1, null);
            LinearLayout delView = root.findViewById(R.id.layout_del);
            delView.setOnClickListener(new DeleteStoreClickListener(adapter));
            LinearLayout editView = root.findViewById(R.id.layout_edit);
            editView.setOnClickListener(new EditStoreClickListener(adapter));
            // The menu is 144 dp wide, converted to pixels for the current screen.
            int width = AppUtils.dpToPx(adapter.context, 144f);
            adapter.popupWindow = new PopupWindow(root, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            adapter.popupWindow.setOnDismissListener(new PopupDismissListener(adapter));
            StringUtils.initPopup(adapter.popupWindow);
            adapter.popupWindow.setFocusable(true);
            adapter.popupWindow.setOutsideTouchable(true);
            adapter.popupWindow.setTouchable(true);
            adapter.popupWindow.setContentView(root);
        }
        adapter.selectedHolder.itemView.setBackgroundResource(R.drawable.shape_eee_rect);
        AppUtils.showPopupAt(adapter.popupWindow, view, adapter.touchX, adapter.touchY);
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
