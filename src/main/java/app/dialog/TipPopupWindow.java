package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvabex.zhongjie.R;

/**
 * A popup window showing one line of text from popup_tip. The constructor gives it an empty
 * ColorDrawable background with outside touches enabled, so a tap outside closes it, and measures
 * the content once so its natural size is known before it is shown.
 */
public class TipPopupWindow extends PopupWindow {

    public Context context;
    public TextView tipView;

    public String message;

    public TipPopupWindow(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_tip, null);
        tipView = contentView.findViewById(R.id.tip);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setContentView(contentView);
        tipView.setText(this.message);
        // Both specs of 0 mean MeasureSpec.UNSPECIFIED, letting the content take its natural width
        // and height.
        contentView.measure(0, 0);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
