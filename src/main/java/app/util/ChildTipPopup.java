/*
 * Shows the child_tip text in a popup when a text span is clicked, centered horizontally on the
 * span's rectangle and kept inside the screen width by a margin. The popup goes above the span, or
 * below it when there is no room on top.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galvabex.zhongjie.R;

import app.dialog.ClickableSpanPopup;
import app.dialog.TipPopupWindow;

public final class ChildTipPopup implements ClickableSpanPopup.SpanClickCallback {
    public final Context context;

    public ChildTipPopup(Context context) {
        this.context = context;
    }

    @Override
    public void onSpanClick(View v, Rect pos) {
        PopupWindow popup = new TipPopupWindow(context, context.getString(R.string.child_tip));
        DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
        // density is truncated before scaling: at density 2.75 it becomes 2, giving a 6 px margin.
        int space = 3 * (int) dm.density;
        int popupWidth = popup.getContentView().getMeasuredWidth();
        int popupHeight = popup.getContentView().getMeasuredHeight();
        // Centers the popup on the span: left 100, right 300 and popup width 150 give x = (400 -
        // 150) / 2 = 125.
        int x = (pos.left + pos.right  - popupWidth) / 2;
        if (x < space) {
            x = space;
        }
        // Clamping on the right runs after the left check, so on a screen narrower than the popup
        // plus margins the right edge takes priority.
        if (x + space + popupWidth > dm.widthPixels) {
            x = dm.widthPixels - space - popupWidth;
        }
        // show above the span, or below it when there is no room on top
        int y = pos.top - popupHeight - space;
        if (y < space) {
            y = pos.bottom + space;
        }

        popup.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }
}
