/*
 * Asks for a worker's mobile number and submits it for the given ID card number. The constructor
 * builds the view, wires cancel to DismissClickListener and wires confirm to MobileSubmitListener,
 * which posts the request using this dialog's handler and loading dialog. The nested handler gets
 * the response on the main looper and closes the loading indicator. On ret == 1 it sends a local
 * WORKER_MOBILE_BIND broadcast with the returned idcardno and mobile; otherwise it shows the
 * server's message as a toast.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galvabex.zhongjie.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.util.ToastUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 工人绑定手机号
 */
public class MobileBindDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Created and shown by MobileSubmitListener; closed and set to null by the handler or by
     * onDismiss.
     */
    public LoadingDialog loadingDialog;
    /**
     * Passed to HttpClient as the response target; request code 1 is the only code it handles.
     */
    public MobileBindHandler handler;

    /**
     * Sent together with the mobile number; it is not displayed in the view.
     */
    public String idcardno;
    /**
     * Public so MobileBindClickListener can prefill it and MobileSubmitListener can read it.
     */
    public EditText mobileInput;

    public MobileBindDialog(@NonNull Context context, String idcardno) {
        super(context);

        this.idcardno = idcardno;
        this.handler = new MobileBindHandler(context.getMainLooper(), this);

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_mobile_bind, null);

        this.mobileInput = view.findViewById(R.id.mobile);

        TextView ensureView = view.findViewById(R.id.ensure);
        TextView cancelView = view.findViewById(R.id.cancel);

        cancelView.setOnClickListener(new DismissClickListener(this));
        ensureView.setOnClickListener(new MobileSubmitListener(this));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        // Dismissing the dialog also closes a loading indicator that is still open.
        setOnDismissListener(this);

        super.setContentView(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.loadingDialog != null) {
            //关闭加载中
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    public static class MobileBindHandler extends Handler {
        public final WeakReference<MobileBindDialog> dialogRef;

        public MobileBindHandler(Looper looper, MobileBindDialog dialog) {
            super(looper);
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the dialog has been garbage-collected.
            if (dialogRef.get() == null) {
                return;
            }

            if (msg.what == 1) {
                MobileBindDialog dialog = dialogRef.get();
                String retStr = (String) msg.obj;

                //关闭加载中
                if (dialog.loadingDialog != null) {
                    dialog.loadingDialog.dismiss();
                    dialog.loadingDialog = null;
                }

                if (retStr.equals("error")) {
                    //发生了错误，不进行解析
                    return;
                }

                try {
                    JSONObject json = new JSONObject(retStr);

                    // A missing ret is read as 0 and treated as failure.
                    int ret = json.optInt("ret", 0);
                    if (ret == 1) {
                        //发布手机号绑定成功的本地广播
                        Intent intent = new Intent();
                        intent.setAction("WORKER_MOBILE_BIND");
                        // Both values come from the response, not from the input; a missing key
                        // gives an empty string.
                        intent.putExtra("idcardno", json.optString("idcardno"));
                        intent.putExtra("mobile", json.optString("mobile"));
                        LocalBroadcastManager.getInstance(dialog.getContext()).sendBroadcast(intent);
                    } else {
                        // An absent message produces an empty toast.
                        String errorMsg = json.optString("message");
                        ToastUtil.show(dialog.getContext(), errorMsg, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
