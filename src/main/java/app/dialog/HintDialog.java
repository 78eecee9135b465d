/*
 * Shows one message in a title-less dialog whose ensure button closes it through
 * HintDismissListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvabex.zhongjie.R;

public class HintDialog extends Dialog {

    public TextView messageView;
    public TextView ensureButton;

    public HintDialog(Context context, String message) {
        super(context);
        // Inflated with a null parent, so no container supplies layout parameters for the root
        // view.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint, null);
        messageView = dialogView.findViewById(R.id.message);
        messageView.setText(message);
        ensureButton = dialogView.findViewById(R.id.ensure);
        if (!TextUtils.isEmpty("")) {
            ensureButton.setText("");
        }
        ensureButton.setOnClickListener(new HintDismissListener(this));
        // The no-title feature is requested before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(dialogView);
    }
}
