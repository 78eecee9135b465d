/*
 * Screen for creating one job. Text from the "formtext" extra, when non-empty, is posted to the
 * parse endpoint (code 1), and the reply fills the name field. onResume rebuilds a choice of today
 * or tomorrow and keeps selectedDate in step with it. submitJob checks the name and form text,
 * then posts a one-item JSON array, the date and a force flag (code 2). On success it broadcasts
 * "JOB_ADD" with the date and finishes. A "has added" reply instead opens a confirmation dialog.
 * showProgress and dismissProgress share one dialog across both requests. JobNewHandler delivers
 * every reply on the main looper.
 */
package com.galvabex.zhongjie.activity.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MultipleTextViewGroup;
import com.galvabex.zhongjie.custom.PasteEditText;

import common.util.AppUtils;
import app.main.core.activity.BaseActivity;
import app.job.fragment.ShowFieldListener;
import app.job.fragment.JobNewSearchClickListener;
import app.job.fragment.JobNewPasteListener;
import app.job.fragment.JobNewEditableWatcher;
import app.job.fragment.JobNewSubmitStateWatcher;
import app.job.fragment.JobNewToggleClickListener;
import app.job.fragment.JobNewSplitClickListener;
import app.job.fragment.JobNewTagSelectListener;
import app.job.fragment.JobNewConfirmListener;
import app.dialog.InputDialog;
import app.dialog.LoadingDialog;
import app.util.ToastUtil;
import app.util.HttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个工单新增
 */
public class JobNewActivity extends BaseActivity {

    public PasteEditText formInput;
    public EditText nameInput;
    public TextView dateView;
    public MultipleTextViewGroup dateGroup;
    public TextView reparseButton;

    public String selectedDate;
    public String formText;

    public LoadingDialog progressDialog;
    public JobNewHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_new);

        // Created before parseForm can run below, since that request needs the handler as its
        // reply target.
        handler = new JobNewHandler(getMainLooper(), this);
        formText = getIntent().getStringExtra("formtext");
        reparseButton = findViewById(R.id.reparse);
        nameInput = findViewById(R.id.name);
        dateView = findViewById(R.id.date);
        dateGroup = findViewById(R.id.mtv_date);
        dateView.setOnClickListener(new ShowFieldListener(this));
        formInput = findViewById(R.id.forminfo);
        formInput.setText(formText);

        // Reparse starts disabled with the "unable" background. The same three calls are repeated
        // after a successful submit.
        reparseButton.setEnabled(false);
        reparseButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        reparseButton.setBackgroundResource(R.drawable.layer_unable);
        reparseButton.setOnClickListener(new JobNewSearchClickListener(this));
        formInput.setOnPasteListen(new JobNewPasteListener(this));
        formInput.addTextChangedListener(new JobNewEditableWatcher(this));
        nameInput.addTextChangedListener(new JobNewSubmitStateWatcher(this));

        LinearLayout submitLayout = findViewById(R.id.layout_submit);
        submitLayout.setOnClickListener(new JobNewToggleClickListener(this));
        TextView formChangeButton = findViewById(R.id.change);
        formChangeButton.setOnClickListener(new JobNewSplitClickListener(this));
        
        // Parsing runs only for non-empty incoming text, so opening the screen without text makes
        // no request.
        if (formText != null && !TextUtils.isEmpty(formText)) {
            parseForm(formText);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume; a date the user picked before leaving is kept while it is
        // still today or tomorrow. From 15:00 the default is tomorrow: 14:59 gives today, 15:00
        // gives tomorrow.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String today = AppUtils.formatDate(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = AppUtils.formatDate(cal.getTime());
        ArrayList<String> dates = new ArrayList<>();
        dates.add(today + "(" + getString(R.string.today) + ")");
        dates.add(tomorrow + "(" + getString(R.string.tomorrow) + ")");
        // Worked case: at 16:00 with selectedDate null, the second clause is true, so tomorrow is
        // chosen. At 16:00 with selectedDate equal to today, both clauses are false and today
        // stays.
        if (TextUtils.equals(selectedDate, tomorrow) || (hour >= 15 && !TextUtils.equals(selectedDate, today))) {
            dateView.setText(dates.get(1));
            selectedDate = tomorrow;
        } else {
            dateView.setText(dates.get(0));
            selectedDate = today;
        }
        // This runs on every resume, so old date items are removed before the list is set again.
        dateGroup.removeAllViews();
        dateGroup.setItems(dates, new ArrayList<>(), new ArrayList<>());
        // The listener gets the same today, tomorrow and label strings that were just computed, so
        // its choices match the labels shown.
        dateGroup.setOnMultipleTVItemClickListener(new JobNewTagSelectListener(this, today, tomorrow, dates));
    }

    // 创建工单
    public void submitJob(boolean confirm) {
        // The array always holds exactly one object. It is built before validation, but it is sent
        // only if both checks below pass.
        JSONArray datas = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put("name", nameInput.getText().toString());
            // The Editable can be null. In that case "forminfo" is left out of the object rather
            // than set to a null string.
            if (formInput.getText() != null) {
                obj.put("forminfo", formInput.getText().toString());
            }
            datas.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The name is checked first. When both fields are empty, only the missing-name message is
        // shown.
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            ToastUtil.show(this, getString(R.string.no_form_job), Toast.LENGTH_SHORT);
        } else if (formInput.getText() == null || TextUtils.isEmpty(formInput.getText().toString())) {
            ToastUtil.show(this, getString(R.string.no_form_info), Toast.LENGTH_SHORT);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("datas", datas.toString());
            // The date is sent only when one has been set. onResume normally sets it before any
            // submit is possible.
            if (!TextUtils.isEmpty(selectedDate)) {
                params.put("date", selectedDate);
            }
            // force is "1" for a confirmed resubmission and an empty string otherwise, so the key
            // is always present.
            if (confirm) {
                params.put("force", "1");
            } else {
                params.put("force", "");
            }
            // Code 2 sends the reply to handleSubmitResult. Code 1 is reserved for parse replies.
            HttpClient.getInstance().post(AppUtils.buildUrl("/job/new.php", ""), 2, handler, params);
            showProgress(getString(R.string.submitting));
        }
    }

    // 解析表单信息
    public void parseForm(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        HttpClient.getInstance().post(AppUtils.buildUrl("/form/parse.php", ""), 1, handler, params);
        showProgress(getString(R.string.extracting));
    }

    // 显示状态进度框
    public final void showProgress(String message) {
        // A single dialog is reused. If it is already open, only its text changes, for example
        // from the extracting message to the submitting one, without building a new dialog.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, message, R.drawable.upload_anim, R.style.DialogCustom);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            // Both the stored message and, when it exists, the visible view are updated, so the
            // text is current in either case.
            progressDialog.message = message;
            TextView messageView = progressDialog.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        progressDialog.show();
    }

    // 隐藏进度框
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulled after dismissing, so the next showProgress builds a new dialog. A call from
            // onDestroy with no dialog does nothing.
            progressDialog = null;
        }
    }

    // 解析结果处理
    private void handleParseResult(String result) {
        // Dismissed before the result is checked, so even an "error" reply closes the dialog.
        dismissProgress();
        if (!result.equals("error")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret", 0);
                if (ret == 1) {
                    String jobName = jsonObject.optString("name");
                    // This is set even when the reply has no name. optString then gives an empty
                    // string, which clears anything the user typed.
                    nameInput.setText(jobName);
                    ToastUtil.show(this, TextUtils.isEmpty(jobName) ?
                            getString(R.string.parse_result_empty) : getString(R.string.parse_job_name) + "：" + jobName,
                            Toast.LENGTH_LONG);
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

    // 创建结果处理
    private void handleSubmitResult(String result) {
        dismissProgress();
        if (!result.equals("error")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret", 0);
                if (ret == 1) {
                    ToastUtil.show(this, getString(R.string.submit_complete), Toast.LENGTH_SHORT);
                    Intent intent = new Intent();
                    intent.setAction("JOB_ADD");
                    // Receivers get the date the job was filed under, read from selectedDate as it
                    // is when the reply arrives.
                    intent.putExtra("date", selectedDate);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    // The fields and the reparse button are reset before finishing, so nothing is
                    // left in them as the screen closes.
                    nameInput.setText("");
                    formInput.setText("");
                    reparseButton.setEnabled(false);
                    reparseButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                    reparseButton.setBackgroundResource(R.drawable.layer_unable);
                    finish();
                } else {
                    String message = jsonObject.optString("message");
                    String reason = jsonObject.optString("reason");
                    // Only this reason leads to a confirmation. Example: a message of "A, B"
                    // replaces "{names}" in the prompt, and any other reason just shows the
                    // message as a toast.
                    if (TextUtils.equals(reason, "has added")) {
                        // 已存在，确认添加
                        String content = getString(R.string.confirm_job_new_submit).replace("{names}", message);
                        InputDialog inputDialog = new InputDialog(this, content);
                        // The listener receives this activity, which lets it act on the screen
                        // once the user confirms.
                        inputDialog.confirmListener = new JobNewConfirmListener(this);
                        inputDialog.show();
                    } else {
                        ToastUtil.show(this, message, Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                ToastUtil.show(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }

    public static class JobNewHandler extends Handler {

        public final WeakReference<JobNewActivity> activityRef;

        public JobNewHandler(Looper looper, JobNewActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the reply is dropped rather than dereferenced.
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activityRef.get().handleParseResult((String) msg.obj);
                    break;
                case 2:
                    activityRef.get().handleSubmitResult((String) msg.obj);
                    break;
            }
        }

    }
}
