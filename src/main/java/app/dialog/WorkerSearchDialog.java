/*
 * Lets the user enter a worker's ID card, name and mobile, and offers matching workers from the
 * server while they type. Each field's watcher calls requestSuggest, and the response reaches
 * SuggestHandler. The handler parses the worker list, creates the popup if needed, fills it with
 * showSuggestions and shows it under the focused field. Picking a suggestion copies it into all
 * three fields. SubmitListener checks and saves the entry, and closing the dialog also closes the
 * popup.
 */
package app.dialog;

import common.text.StringUtils;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Worker;
import com.galvabex.zhongjie.model.WorkerListRet;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import common.util.AppUtils;
import app.util.HttpClient;

public class WorkerSearchDialog extends Dialog implements DialogInterface.OnDismissListener {

    public interface WorkerCallback {
    }

    public PopupWindow suggestPopup;
    /**
     * SubmitListener casts this to HandInputHandler; when it is null, a valid submit only closes
     * the dialog.
     */
    public WorkerCallback callback;
    // suggestions are only requested while this is true
    public boolean searchEnabled = true;
    /**
     * Built on the context's main looper, so handleMessage runs on the UI thread and may touch
     * views.
     */
    public SuggestHandler suggestHandler;

    public EditText idcardInput;
    public EditText nameInput;
    public EditText mobileInput;

    public WorkerSearchDialog(Context context) {
        super(context);
        suggestHandler = new SuggestHandler(context.getMainLooper(), this);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_idcardno, null);

        idcardInput = dialogView.findViewById(R.id.idcardno);
        idcardInput.addTextChangedListener(new IdCardWatcher(this));
        nameInput = dialogView.findViewById(R.id.name);
        nameInput.addTextChangedListener(new NameWatcher(this));
        mobileInput = dialogView.findViewById(R.id.mobile);
        mobileInput.addTextChangedListener(new MobileWatcher(this));
        TextView ensureButton = dialogView.findViewById(R.id.ensure);
        TextView cancelButton = dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DialogDismissListener(this));
        ensureButton.setOnClickListener(new SubmitListener(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        // The dialog is its own dismiss listener, so the popup is closed whenever the dialog
        // closes.
        setOnDismissListener(this);
        super.setContentView(dialogView);
    }

    public static void requestSuggest(WorkerSearchDialog dialog, String key, String value) {
        // The keyword is URL-encoded; for example, key "name" with value "li" gives
        // "column=name&keyword=li".
        String postData = "column=" + key + "&keyword=" + URLEncoder.encode(value);
        String url = AppUtils.buildUrl("/worker/suggest2.php", postData);
        HttpClient.getInstance().request(url, 1, dialog.suggestHandler);
    }

    @SuppressLint("InflateParams")
    public final void createPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_suggest, null);
        // The width is 300 dp converted to pixels; the height wraps the rows.
        int width = AppUtils.dpToPx(getContext(), 300.0F);
        suggestPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        StringUtils.initPopup(suggestPopup);
        // Not focusable, so keyboard focus stays in the field being typed while the list is
        // showing.
        suggestPopup.setFocusable(false);
        suggestPopup.setOutsideTouchable(true);
        suggestPopup.setTouchable(true);
        suggestPopup.setContentView(contentView);
    }

    /**
     * Setting the field to null makes the next response build a new popup; with no popup open the
     * call does nothing.
     */
    public static void dismissPopup(WorkerSearchDialog dialog) {
        if (dialog.suggestPopup != null) {
            dialog.suggestPopup.dismiss();
            dialog.suggestPopup = null;
        }
    }

    @SuppressLint("InflateParams")
    public final void showSuggestions(List<Worker> suggestions) {
        // suggestPopup must not be null; handleMessage creates it first. The rows are rebuilt from
        // scratch on each response.
        View contentView = suggestPopup.getContentView();
        @SuppressLint("InflateParams")
        LinearLayout layout = contentView.findViewById(R.id.layout_result);
        layout.removeAllViews();
        for (Worker worker : suggestions) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_suggest_worker, null);
            // Only the first row hides its divider, because the layout is empty only when that row
            // is added.
            if (layout.getChildCount() == 0) {
                View divider = itemView.findViewById(R.id.divider);
                divider.setVisibility(View.GONE);
            }
            TextView nameView = itemView.findViewById(R.id.name);
            nameView.setText(worker.getName());
            TextView idcardView = itemView.findViewById(R.id.idcardno);
            idcardView.setText(worker.getIdcardno());
            TextView mobileView = itemView.findViewById(R.id.mobile);
            mobileView.setText(worker.getMobile());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // searchEnabled is off while the three setText calls run, so the watchers
                    // close the popup instead of requesting suggestions for the copied text. It is
                    // turned back on afterwards.
                    searchEnabled = false;
                    idcardInput.setText(idcardView.getText());
                    idcardInput.setSelection(idcardView.getText().toString().length());
                    nameInput.setText(nameView.getText());
                    nameInput.setSelection(nameView.getText().toString().length());
                    mobileInput.setText(mobileView.getText());
                    mobileInput.setSelection(mobileView.getText().toString().length());
                    searchEnabled = true;
                    dismissPopup(WorkerSearchDialog.this);
                }
            });
            layout.addView(itemView);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissPopup(this);
    }

    /**
     * Static and holding a WeakReference, so pending responses do not keep a closed dialog
     * reachable. Responses that arrive after the dialog has closed are dropped.
     */
    public static class SuggestHandler extends Handler {

        public final WeakReference<WorkerSearchDialog> dialogRef;

        public SuggestHandler(Looper looper, WorkerSearchDialog dialog) {
            super(looper);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message message) {
            if (dialogRef.get() == null || !dialogRef.get().isShowing()) {
                return;
            }
            switch (message.what) {
                // result of requestSuggest
                case 1: {
                    WorkerSearchDialog dialog = dialogRef.get();
                    WorkerListRet ret;
                    String response = (String)message.obj;
                    // A response of the literal "error" is dropped and the popup is left
                    // untouched.
                    if (response.equals("error")) {
                        break;
                    }
                    try {
                        // If parsing throws, or the list is null so the loop throws, the exception
                        // is printed and nothing new is shown.
                        ret = new Gson().fromJson(response, WorkerListRet.class);
                        if (dialog.suggestPopup == null) {
                            dialog.createPopup();
                        }
                        dialog.showSuggestions(ret.getWorkerList());
                        // If no view has focus, the rows are filled but the popup is not newly
                        // anchored.
                        View focusView = dialog.getCurrentFocus();
                        if (focusView != null) {
                            dialog.suggestPopup.showAsDropDown(focusView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                }
            }
        }
    }
}
