package com.galvabex.zhongjie.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A drop-down of choices under a filter button, with a mask over the list behind it; the list
 * can't be pulled while it is open.
 */
public class PopupSelectLinearLayout extends LinearLayout {

    /** The id of the button whose choices show; 0 while closed. */
    public int currentSelectId;

    public View mask;

    public MySwipeRefreshLayout swipeRefreshLayout;

    public PopupSelectLinearLayout(Context context) {
        super(context);
    }

    public PopupSelectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentSelectId() {
        return currentSelectId;
    }

    public void setMask(View mask) {
        this.mask = mask;
    }

    public void setSwipeRefreshLayout(MySwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void show(int id, List<View> items) {
        removeAllViews();
        for (View item : items) {
            addView(item);
        }
        currentSelectId = id;
        setVisibility(VISIBLE);
        show(true);
    }

    public void hide() {
        currentSelectId = 0;
        setVisibility(GONE);
        show(false);
    }

    public void show(boolean open) {
        if (mask != null) {
            mask.setVisibility(open ? VISIBLE : GONE);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(!open);
        }
    }
}
