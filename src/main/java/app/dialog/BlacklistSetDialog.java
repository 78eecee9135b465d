/*
 * Builds the form dialog for adding a worker to the blacklist. It inflates three inputs, wires
 * cancel to DismissClickListener and wires confirm to BlacklistSaveListener, which reads the
 * public input fields and calls onSetListener. The caller sets onSetListener before the user
 * confirms; if it is left null, the save step is skipped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvabex.zhongjie.R;

public class BlacklistSetDialog extends Dialog {

    public EditText nameInput;
    public EditText idcardInput;
    public EditText reasonInput;

    /**
     * Receives name, ID card number and reason after validation; it may be left null.
     */
    public BlacklistSetListener onSetListener;

    public BlacklistSetDialog(@NonNull Context context) {
        super(context);

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_blacklist_set, null);

        this.nameInput = view.findViewById(R.id.name);
        this.idcardInput = view.findViewById(R.id.idcardno);
        this.reasonInput = view.findViewById(R.id.reason);

        TextView ensureView = view.findViewById(R.id.ensure);
        TextView cancelView = view.findViewById(R.id.cancel);

        cancelView.setOnClickListener(new DismissClickListener(this));
        ensureView.setOnClickListener(new BlacklistSaveListener(this));

        // This must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        super.setContentView(view);
    }

    /**
     * Implemented by the caller to store the entry; it is called at most once per confirm tap, and
     * only with non-empty values.
     */
    public interface BlacklistSetListener {
        void save(String name, String idcardno, String reason);
    }
}
