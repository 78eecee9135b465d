/*
 * Colours a span of text. When the span is tapped, it works out the span's rectangle on screen and
 * passes it to a callback so the caller can place a popup beside it. The rectangle comes from the
 * TextView's Layout: line bounds give top and bottom, and the horizontal positions of the span's
 * start and end give left and right. The view's screen location, padding and scroll are then
 * added. For a span that wraps across lines, only one line is reported: the start line when there
 * is more screen space above it than below, otherwise the end line.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickableSpanPopup extends ClickableSpan {
    public boolean underline = false;
    public int color;

    /**
     * Optional; without it, a tap computes the rectangle and does nothing else.
     */
    public SpanClickCallback callback;

    public interface SpanClickCallback {
        void onSpanClick(View spanView, Rect spanRect);
    }

    public ClickableSpanPopup(int color) {
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        // Other views are ignored, because the TextView's Layout is needed.
        if (!(view instanceof TextView)) {
            return;
        }

        TextView tv = (TextView) view;
        Rect rect = new Rect();

        // Requires the TextView's text to be a SpannableString that contains this span.
        SpannableString sb = (SpannableString) tv.getText();

        Layout layout = tv.getLayout();
        int startOffset = sb.getSpanStart(this);
        int endOffset = sb.getSpanEnd(this);
        double startXLeftMargin = layout.getPrimaryHorizontal(startOffset);
        double endXLeftMargin = layout.getPrimaryHorizontal(endOffset);

        // 判断结束行与开始行来判断是否是同一行
        int startLineNumber = layout.getLineForOffset(startOffset);
        int endLineNumber = layout.getLineForOffset(endOffset);
        boolean isAcrossLine = (startLineNumber != endLineNumber);

        // 这里属于如果跨行，判断是否是多行占用的第一部分，比如 aaaaa 【span】 bbbb，当大小包含【span】，判断是上第一行还是第二行
        layout.getLineBounds(startLineNumber, rect);

        int[] location = {0, 0};
        tv.getLocationOnScreen(location);// 获取当前控件在屏幕上的位置
        //当前textview内容在屏幕上的 y轴位置，getScrollY：获取当前控件滚动的距离
        int topMargin = (location[1] - tv.getScrollY()) + tv.getCompoundPaddingTop();
        rect.top = (rect.top + topMargin);
        rect.bottom = (rect.bottom + topMargin);

        if (isAcrossLine) {
            // Requires the TextView's context to be an Activity. Example: with a display height of
            // 2000, top 1200 and bottom 1250, 1200 > 750, so the first line is kept and its right
            // edge becomes the span's end.
            boolean isTop = rect.top > ((Activity) tv
                    .getContext()).getWindowManager().getDefaultDisplay().getHeight()- rect.bottom;

            if (isTop) {
                endXLeftMargin = layout.getLineRight(startLineNumber); //获取当前span如果在第一行，则获取结束右边位置
            } else { //如果在下面一行
                rect = new Rect();
                layout.getLineBounds(endLineNumber, rect);
                rect.top = (rect.top + topMargin);
                rect.bottom = (rect.bottom + topMargin);
                // On the lower line the span starts at that line's left edge and keeps its
                // original end position.
                startXLeftMargin = (double) layout.getLineLeft(endLineNumber);
            }
        }

        rect.left = ((int)((double)rect.left + startXLeftMargin + (double)location[0] +
                (double)tv.getCompoundPaddingLeft()/*获取当前控件的paddingLeft*/
                - (double)tv.getScrollX()));//getScrollX：获取当前控件滚动的距离
        // right is derived from the already shifted left, so only the span width is added; e.g.
        // start 40 and end 140 give right = left + 100.
        rect.right = ((int)((double)rect.left + endXLeftMargin - startXLeftMargin));
        if (null != callback) {
            callback.onSpanClick(view, rect);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.color);
        ds.setUnderlineText(this.underline);
    }
}
