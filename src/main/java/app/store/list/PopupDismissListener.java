/*
 * Restores the normal background of the long-pressed row when the action menu closes, undoing the
 * highlight set when the menu opened.
 */
package app.store.list;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final StoreAdapter adapter;

    public PopupDismissListener(StoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        RecyclerView.ViewHolder holder = adapter.selectedHolder;
        // Null until the first long press has chosen a row.
        if (holder != null) {
            holder.itemView.setBackgroundResource(R.drawable.layer_bottom);
        }
    }
}
