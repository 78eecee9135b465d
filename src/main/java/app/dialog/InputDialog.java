/*
 * A confirm dialog with a text field plus cancel and ensure buttons that reports through
 * InputListener and CancelListener. Every constructor calls setup, which inflates the layout,
 * wires both buttons and sets the content. The listeners and flags are read only when a button is
 * clicked, so callers may set them after construction.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;

import app.util.ToastUtil;

public class InputDialog extends Dialog {

    public interface InputListener {
        void onConfirm(String input);
    }

    public interface CancelListener {
        void onCancel();
    }

    public EditText contentInput;
    public TextView ensureButton;
    public InputListener confirmListener;
    public CancelListener cancelListener;
    // when false, the ensure button rejects an empty input
    public boolean allowEmpty = true;
    /**
     * When false, ensure still calls confirmListener but leaves the dialog open, so the caller has
     * to dismiss it.
     */
    public boolean dismissOnEnsure = true;

    public InputDialog(Context context) {
        super(context);
        // This constructor and the message constructor both pass readable as false, which disables
        // the field; only InputDialog(context, true) lets the user type.
        setup("", false);
    }

    public InputDialog(Context context, String message) {
        super(context);
        setup(message, false);
    }

    public InputDialog(Context context, boolean readable) {
        super(context);
        setup("", readable);
    }

    /**
     * A null or empty text keeps the label from the layout.
     */
    public void setEnsureText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ensureButton.setText(text);
    }

    @SuppressLint("InflateParams")
    public final void setup(String message, boolean readable) {
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);

        contentInput = dialogView.findViewById(R.id.content);
        if (!TextUtils.isEmpty(message)) {
            contentInput.setText(message);
            // Puts the cursor after the last character of the preset message.
            contentInput.setSelection(message.length());
        }
        if (!readable) {
            contentInput.setEnabled(false);
            contentInput.setClickable(false);
        }
        TextView cancelButton = dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelListener runs before dismiss, and the dialog closes whether or not a
                // listener is set.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            }
        });
        ensureButton = dialogView.findViewById(R.id.ensure);
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps run in this order: the empty check, which shows a please_input toast and
                // stops; then confirmListener with the current text; then the dismiss if
                // dismissOnEnsure allows it.
                if (!allowEmpty && TextUtils.isEmpty(contentInput.getText().toString())) {
                    ToastUtil.show(getContext(), getContext().getString(R.string.please_input), Toast.LENGTH_SHORT);
                    return;
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(contentInput.getText().toString());
                }
                if (dismissOnEnsure) {
                    dismiss();
                }
            }
        });

        // Must come before setContentView; Android rejects window feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(dialogView);
    }
}
