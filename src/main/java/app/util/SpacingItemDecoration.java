/*
 * Adds uniform gaps around RecyclerView items according to the layout manager. Linear lists get
 * space below each item and optionally above the first. Grids and staggered grids get space below
 * and to the left of every item, to the right of each item that ends a span row, and optionally
 * above the first row.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    /**
     * Off by default; callers set this public field to add top spacing on the first item or row.
     */
    public boolean includeTopEdge = false;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grid items pass this branch too; the
        // grid branch below then sets top and bottom again and adds left and right.
        if (lm instanceof LinearLayoutManager) {
            // A view without an adapter position gets -1 here, so it never receives top spacing in
            // this branch.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0 && includeTopEdge) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
        if (lm instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) lm).getSpanCount();
            // Positions 0 to spanCount - 1 form the first row; the rest keep whatever top offset
            // the rect already holds.
            if (parent.getChildAdapterPosition(view) < spanCount) {
                outRect.top = includeTopEdge ? spacing : 0;
            }
            outRect.bottom = spacing;
            outRect.left = spacing;
            // With spanCount 3, positions 2, 5 and 8 satisfy (p + 1) % 3 == 0 and get right
            // spacing as the last column.
            if ((parent.getChildAdapterPosition(view) + 1) % spanCount == 0) {
                outRect.right = spacing;
            }
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            outRect.bottom = spacing;
            // The first spanCount positions are treated as the top row, the same rule as the grid
            // branch.
            if (parent.getChildAdapterPosition(view) < spanCount) {
                outRect.top = includeTopEdge ? spacing : 0;
            }
            outRect.left = spacing;
            if ((parent.getChildAdapterPosition(view)+1) % spanCount == 0) {
                outRect.right = spacing;
            }
        }
    }
}
