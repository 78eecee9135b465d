package com.galvabex.zhongjie.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvabex.zhongjie.R;

/**
 * Pull to refresh around a list; it shows the empty text while the list has no rows, and while
 * isIntercept is set it takes every touch, so the list below does not move.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public String emptyStr = "";

    public boolean empty;

    public boolean isIntercept;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(ContextCompat.getColor(context, R.color.gray_999));
        paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        setColorSchemeColors(ContextCompat.getColor(context, R.color.main));
    }

    public void setEmptyStr(String emptyStr) {
        this.emptyStr = emptyStr;
        invalidate();
    }

    /** Whether the list has no rows, so the empty text shows. */
    public void setEmpty(boolean empty) {
        this.empty = empty;
        invalidate();
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isIntercept || super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (empty && emptyStr != null) {
            // Below the rows that do show (a list's header), else at a third of the height.
            float top = getHeight() / 3f;
            for (int i = 0; i < getChildCount(); i++) {
                View list = getChildAt(i);
                if (list instanceof ViewGroup && ((ViewGroup) list).getChildCount() > 0) {
                    ViewGroup rows = (ViewGroup) list;
                    top = Math.max(top, rows.getChildAt(rows.getChildCount() - 1).getBottom() + 3 * paint.getTextSize());
                }
            }
            canvas.drawText(emptyStr, getWidth() / 2f, top, paint);
        }
    }
}
