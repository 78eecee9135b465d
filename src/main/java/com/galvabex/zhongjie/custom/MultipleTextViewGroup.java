package com.galvabex.zhongjie.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvabex.zhongjie.R;

import java.util.List;

/**
 * Tags (TextViews) in rows that wrap at the layout width; a tap on one tells the listener its
 * position.
 */
public class MultipleTextViewGroup extends ViewGroup {

    public interface TagSelectListener {
        void onItemClick(View view, int position);
    }

    public TagSelectListener listener;

    /** The width to wrap at; the measured width when 0. */
    public int layoutWidth;

    public final int spacing;

    public MultipleTextViewGroup(Context context) {
        this(context, null);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
        requestLayout();
    }

    public void setOnMultipleTVItemClickListener(TagSelectListener listener) {
        this.listener = listener;
    }

    /**
     * One tag per text; a colour (a colour value) and a background (drawable resource) of the same
     * position, where the lists have one, else the defaults.
     */
    public void setItems(List<String> texts, List<Integer> colors, List<Integer> backgrounds) {
        removeAllViews();
        int padding = spacing / 2;
        for (int i = 0; i < texts.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setText(texts.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setPadding(padding * 2, padding, padding * 2, padding);
            tag.setTextColor(i < colors.size() ? colors.get(i) : ContextCompat.getColor(getContext(), R.color.gray_333));
            tag.setBackgroundResource(i < backgrounds.size() ? backgrounds.get(i) : R.drawable.layer_tag);
            final int position = i;
            tag.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = layoutWidth > 0 ? layoutWidth : MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), y + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = layoutWidth > 0 ? layoutWidth : r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
