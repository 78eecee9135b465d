/*
 * Shows a dialog with a worker's ID card number and name, then fills a list below them with one
 * row per blacklist record fetched from the server. Construction inflates the view, then at once
 * requests /worker/black_infos.php and shows a loading dialog. The nested handler receives the
 * response on the main looper, closes the loading dialog, parses the JSON with Gson and rebuilds
 * the rows. The handler and the dismiss listener both close the shared loading dialog and reset it
 * to null, so the next load builds a fresh one.
 */
package app.dialog;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.BlackListRet;
import com.galvabex.zhongjie.model.Blacklist;

import java.lang.ref.WeakReference;
import java.util.List;

import app.util.HttpClient;
import common.util.AppUtils;

/**
 * 用来做 黑名单基础信息展示的dialog
 */
public class BlacklistInfoDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Sent as the query value to black_infos.php.
     */
    public String idcardno;
    /**
     * Shown as text in the dialog. It equals idcardno when the three-argument constructor is used.
     */
    public String displayIdcardno;
    public String name;

    /**
     * Created by loadBlacklist and set back to null by the handler or by onDismiss once closed.
     */
    public LoadingDialog loadingDialog;
    /**
     * Receives the HTTP result for request code 1 on the main looper and holds this dialog only
     * weakly.
     */
    public BlacklistInfoHandler handler;
    /**
     * Container whose children are rebuilt from each response, one inflated item per record.
     */
    public LinearLayout blackListLayout;

    /**
     * 工人黑名单展示
     */
    public BlacklistInfoDialog(@NonNull Context context, String idcardno, String name) {
        super(context);

        this.idcardno = idcardno;
        this.displayIdcardno = idcardno;
        this.name = name;
        // The handler must exist before loadBlacklist runs, because the request is given
        // this.handler as its target.
        this.handler = new BlacklistInfoHandler(context.getMainLooper(), this);

        // initView puts displayIdcardno and name into the views, so both fields must be assigned
        // before it runs.
        initView();
        // The request starts inside the constructor, before the caller shows the dialog.
        loadBlacklist();
    }

    /**
     * 通用展示的方法
     */
    public BlacklistInfoDialog(@NonNull Context context, String idcardno, String displayIdcardno, String name) {
        super(context);

        this.idcardno = idcardno;
        this.displayIdcardno = displayIdcardno;
        this.name = name;
        this.handler = new BlacklistInfoHandler(context.getMainLooper(), this);

        initView();
        loadBlacklist();
    }

    /**
     * Builds a GET URL with idcardno as the query, e.g. idcardno X gives "idcardno=X". It passes
     * request code 1, which the handler's what == 1 branch processes, then shows the loading
     * dialog. A second call while the indicator is still open reuses it instead of creating
     * another.
     */
    public final void loadBlacklist() {
        StringBuilder builder = new StringBuilder();
        builder.append("idcardno=").append(idcardno);

        String url = AppUtils.buildUrl("/worker/black_infos.php", builder.toString());
        HttpClient.getInstance().get(url, 1, this.handler);

        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(
                    getContext(), getContext().getString(R.string.loading), R.drawable.upload_anim, R.style.DialogCustom);
            // Touches outside the indicator do not close it; the handler or this dialog's
            // dismissal does.
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }

        this.loadingDialog.show();
    }

    @SuppressLint("InflateParams")
    public final void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_black_infos, null);

        TextView idCardTextView = view.findViewById(R.id.idcardno);
        idCardTextView.setText(displayIdcardno);

        TextView nameTextView = view.findViewById(R.id.name);
        nameTextView.setText(name);

        this.blackListLayout = view.findViewById(R.id.layout_black);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        // Registers itself, so dismissing this dialog also closes a loading indicator that is
        // still showing.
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

    /**
     * Static, with a weak reference, so queued messages do not keep the dialog reachable. A
     * message whose dialog has been collected is dropped.
     */
    public static class BlacklistInfoHandler extends Handler {
        public final WeakReference<BlacklistInfoDialog> dialogRef;

        public BlacklistInfoHandler(Looper looper, BlacklistInfoDialog dialog) {
            super(looper);
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (dialogRef.get() == null) {
                return;
            }

            // Only code 1, the code loadBlacklist sends, is handled; other codes are ignored.
            if (msg.what == 1) {
                BlacklistInfoDialog dialog = dialogRef.get();
                String retStr = (String) msg.obj;

                //关闭加载中
                if (dialog.loadingDialog != null) {
                    dialog.loadingDialog.dismiss();
                    dialog.loadingDialog = null;
                }

                // The string "error" marks a failed request. The indicator is already closed, but
                // the existing rows stay unchanged.
                if (retStr.equals("error")) {
                    //发生了错误，不进行解析
                    return;
                }

                Gson gson = new Gson();
                BlackListRet ret = gson.fromJson(retStr, BlackListRet.class);
                List<Blacklist> blacklists = ret.getBlackList();

                // Existing rows are cleared first, so a repeated load replaces the rows instead of
                // appending to them. An empty list leaves the container empty.
                dialog.blackListLayout.removeAllViews();

                for (Blacklist blacklist : blacklists) {
                    View view = LayoutInflater.from(dialog.getContext())
                            .inflate(R.layout.item_black_info, null);

                    // Each row spans the full width and gets a 10 dp top margin, converted to
                    // pixels by AppUtils.dpToPx.
                    LinearLayout.LayoutParams childView = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    childView.topMargin = AppUtils.dpToPx(dialog.getContext(), 10.0F);
                    view.setLayoutParams(childView);

                    TextView companyTextView = view.findViewById(R.id.company);
                    // Company, ctime and reason are shown exactly as returned, without formatting.
                    companyTextView.setText(blacklist.getCompany());

                    TextView timeTextView = view.findViewById(R.id.time);
                    timeTextView.setText(blacklist.getCtime());

                    TextView reasonTextView = view.findViewById(R.id.reason);
                    reasonTextView.setText(blacklist.getReason());

                    dialog.blackListLayout.addView(view);
                }
            }
        }
    }
}
