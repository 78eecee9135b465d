/*
 * Wraps another RecyclerView adapter and adds an optional header view at headerPosition and an
 * optional footer view at the last position. Count, view type and binding are translated so the
 * wrapped adapter sees only its own positions. Header and footer use view types 1 and 2 with a
 * plain holder; everything else is created and bound by the wrapped adapter. Wrapped items always
 * report view type 0, so the wrapped adapter's own getItemViewType is not consulted. headerView is
 * set directly on the field, while addFooter inflates the footer and notifies the insertion.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galvabex.zhongjie.R;

/**
 * 包装的adapter，用来在业务的adapter中添加header，footer
 *
 * 重写被包装的adapter中的方法，方法默认触发被包装adapter的方法
 *
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * 被包装的adapter
     */
    public RecyclerView.Adapter wrappedAdapter;

    //用来配置 header的位置
    public int headerPosition = 0;
    public View headerView;
    public View footerView;

    /**
     * 配置 被包装的adapter，在被包装的adapter上面显示 header view
     *
     * @param adapter 被包装的adapter
     */
    public HeaderFooterAdapter(Context context, RecyclerView.Adapter adapter) {
        this.context = context;
        this.wrappedAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        // Example: 5 wrapped items with both a header and a footer give 7.
        int effectCount = wrappedAdapter.getItemCount();

        if (headerView != null) {
            effectCount += 1;
        }

        if (footerView != null) {
            effectCount += 1;
        }

        return effectCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first. With the header at 0 and a footer present, position 0 is
        // the header and position count - 1 is the footer.
        if (headerView != null && position == headerPosition) {
            return 1;
        }

        if (footerView != null && position == getItemCount() - 1) {
            return 2;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Example: with the header at 0 and 5 wrapped items, startPosition is 1 and endPosition is
        // 5. Positions 1 to 5 bind wrapped items 0 to 4, while 0 (header) and 6 (footer) fall
        // outside and are not bound.
        int startPosition = 0;
        if (headerView != null) {
            startPosition = headerPosition + 1;
        }

        // This only matters when headerPosition is above 0; rows before the header map one-to-one.
        if (position < headerPosition) {
            wrappedAdapter.onBindViewHolder(viewHolder, position);
        }

        int endPosition = startPosition + wrappedAdapter.getItemCount() - 1 - headerPosition;
        if (position >= startPosition && position <= endPosition) {
            if (headerView != null) {
                position = position - 1;
            }
            wrappedAdapter.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header gets match-parent width only if it has no layout params yet; the footer's
        // params are set in addFooter.
        if (1 == viewType) {
            //header view宽度填满父布局
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new HeaderFooterViewHolder(headerView);
        }

        if (2 == viewType) {
            return new HeaderFooterViewHolder(footerView);
        }

        // All wrapped items arrive here with viewType 0.
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        //瀑布流布局中header占满整行
        if (headerView != null && viewHolder.getLayoutPosition() == headerPosition) {
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    /**
     * 添加 footer
     */
    @SuppressLint("InflateParams")
    public void addFooter() {
        // Only the first call inflates; later calls do nothing. The insertion is notified after
        // footerView is set, so getItemCount already includes the footer and count - 1 is its
        // position.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.footer, null);

            //footer view宽度填满父布局
            ViewGroup.LayoutParams children = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(children);

            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * 使用一个ViewHolder包装header，footer view，标识此view不是列表中的item
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
