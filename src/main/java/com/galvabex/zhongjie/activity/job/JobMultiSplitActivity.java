/*
 * Lets the user edit form text received in the "formtext" extra, then posts it with a fixed
 * separator string to the multi-parse endpoint. The reply comes back through JobMultiSplitHandler
 * on the main looper and reaches handleSplitResult. When the reply holds two or more items, they
 * are sent on to JobMultiNewActivity. splitForm and handleSplitResult share one progress dialog:
 * the first shows it and the second dismisses it. A local "JOB_MULTI_ADD" broadcast clears the
 * input and closes the screen. Its receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.galvabex.zhongjie.activity.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.FormParseData;

import common.util.AppUtils;
import app.main.core.activity.BaseActivity;
import app.job.fragment.InsertFormDividerListener;
import app.job.fragment.SplitFormListener;
import app.job.fragment.FormSplitToNewJobListener;
import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobMultiSplitActivity extends BaseActivity {

    public EditText formInput;
    public String formText;
    /**
     * Sent unchanged as the "split" parameter with every request, next to the edited content.
     */
    public String splitSeparator = "—*—*—*—*— 分隔符 —*—*—*—*—";
    public LoadingDialog progressDialog;

    public JobMultiSplitHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_multi_split);

        // The handler is bound to the main looper, so handleMessage runs on the UI thread and can
        // touch views and dialogs directly.
        handler = new JobMultiSplitHandler(getMainLooper(), this);

        // The extra may be absent. A null string then shows as an empty field, because TextView
        // treats setText(null) as empty text.
        formText = getIntent().getStringExtra("formtext");
        formInput = findViewById(R.id.forminfo);
        formInput.setText(formText);

        TextView splitKey = findViewById(R.id.split_key);
        // The three listeners each receive this activity, so they can reach its public fields and
        // splitForm.
        splitKey.setOnClickListener(new InsertFormDividerListener(this));

        TextView splitButton = findViewById(R.id.split);
        splitButton.setOnClickListener(new SplitFormListener(this));

        TextView formChangeButton = findViewById(R.id.change);
        formChangeButton.setOnClickListener(new FormSplitToNewJobListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("JOB_MULTI_ADD");
        // This registration must stay paired with the unregister in onDestroy, or the receiver
        // outlives the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(jobAddReceiver, filter);
    }

    /**
     * A field initializer runs at construction, before onCreate, so the receiver already exists
     * when it is registered.
     */
    public BroadcastReceiver jobAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "JOB_MULTI_ADD":
                        // The input is emptied before finishing, so no text stays in the field of
                        // the closing screen.
                        formInput.setText("");
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(jobAddReceiver);
    }

    // 提交表单内容进行拆分
    public void splitForm() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", formInput.getText().toString());
        params.put("split", splitSeparator);
        // The 1 is the message code. The handler sends what == 1 to handleSplitResult.
        HttpClient.getInstance().post(AppUtils.buildUrl("/form/multi_parse.php", ""), 1, handler, params);
        // The dialog is built lazily. handleSplitResult nulls it after dismissing, so each split
        // after a reply builds a fresh one.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, getString(R.string.splitting), R.drawable.upload_anim,
                    R.style.DialogCustom);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public static class JobMultiSplitHandler extends Handler {

        /**
         * A weak reference keeps a queued reply from holding a closed activity in memory.
         */
        public final WeakReference<JobMultiSplitActivity> activityRef;

        public JobMultiSplitHandler(Looper looper, JobMultiSplitActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reply can arrive after the activity has been collected or closed; it is then
            // dropped.
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activityRef.get().handleSplitResult((String) msg.obj);
                    break;
            }
        }
    }

    private void handleSplitResult(String result) {
        // Dismissed first, whatever the outcome, so the dialog never stays up after a reply.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The literal "error" marks a failed request. In that case nothing is shown beyond closing
        // the dialog.
        if (!TextUtils.equals(result, "error")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret", 0);
                if (ret == 1) {
                    JSONArray array = jsonObject.optJSONArray("result");
                    // At least two items are needed. A one-item array, an empty array or a missing
                    // "result" key all fall through to the toast below.
                    if (array != null && array.length() > 1) {
                        ArrayList<FormParseData> dataList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            String forminfo = obj.optString("forminfo");
                            String name = obj.optString("name");
                            FormParseData data = new FormParseData(forminfo, name);
                            dataList.add(data);
                        }
                        Intent intent = new Intent(JobMultiSplitActivity.this, JobMultiNewActivity.class);
                        // ArrayList is Serializable, so the list travels as a Serializable extra.
                        intent.putExtra("dataList", dataList);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(this, getString(R.string.split), Toast.LENGTH_SHORT);
                    }
                } else {
                    String message = jsonObject.optString("message");
                    ToastUtil.show(this, message, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                ToastUtil.show(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }
}
