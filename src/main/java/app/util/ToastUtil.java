/*
 * Shows centered toasts one at a time through a single static Toast. show cancels any toast still
 * held before making the next one, so a new message replaces the old at once, and cancel clears it
 * without showing another.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galvabex.zhongjie.R;

public class ToastUtil {
    public static Toast toast;

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    @SuppressLint("ShowToast")
    public static void show(Context context, String msg, int duration) {
        // A null context or a null or empty message returns early and leaves any current toast
        // showing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // getView returns null for text toasts on newer Android targets, and then the custom
        // background and text styling are skipped.
        View view = toast.getView();
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
            view.setBackgroundResource(R.drawable.bg_toast);
            TextView textView = view.findViewById(android.R.id.message);
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            // Size is given in dip, so the text scales with screen density but not with the user's
            // font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        toast.show();
    }
}
