/*
 * Lets the user review several parsed job forms, one pager tab each, and submit them together.
 * onCreate reads the forms from the intent, picks a default date for all of them, and builds
 * JobMultiPagerAdapter, whose pages write every edit back into the shared forms list. Reparsing a
 * form posts its text with its index; the reply, routed through JobMultiResultHandler, renames
 * that form and rebuilds all pages. submitForms sends every named form as one JSON array. The
 * reply either finishes the activity after broadcasting JOB_MULTI_ADD or, when the server reports
 * "has added", asks for confirmation through an InputDialog.
 */
package com.galvabex.zhongjie.activity.job;

import common.util.AppUtils;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MultipleTextViewGroup;
import com.galvabex.zhongjie.custom.PasteEditText;
import com.galvabex.zhongjie.model.FormParseData;

import app.main.core.activity.BaseActivity;
import app.job.fragment.MultiNewClickListener;
import app.job.fragment.MultiNewConfirmListener;
import app.util.HttpClient;
import app.util.ToastUtil;
import app.dialog.InputDialog;
import app.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobMultiNewActivity extends BaseActivity {

    /** 结果Handler */
    public JobMultiResultHandler resultHandler;

    /** 表单解析信息 */
    public List<FormParseData> forms;
    /**
     * Holds exactly two labels after onCreate: index 0 for today and 1 for tomorrow, each the
     * formatted date followed by the localized word in parentheses.
     */
    public List<String> dateOptions = new ArrayList<>();
    /**
     * The plain date without its label; sent as "date" on submit and in the JOB_MULTI_ADD
     * broadcast.
     */
    public String selectedDate;
    public JobMultiPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_multi_new);
        // 初始化handler
        resultHandler = new JobMultiResultHandler(getMainLooper(), this);
        // 获取传递的数据
        forms = (List<FormParseData>) getIntent().getSerializableExtra("dataList");
        // 计算职位可采用的日期
        Calendar today = Calendar.getInstance();
        // 得到系统现在的时间小时
        int datetime = today.get(Calendar.HOUR_OF_DAY);
        // todayText must be formatted before the calendar is advanced below, because add mutates
        // this same Calendar.
        String todayText = AppUtils.formatDate(today.getTime());
        // 明天的日期
        today.add(Calendar.DATE, 1);
        String tomorrowText = AppUtils.formatDate(today.getTime());
        // Cleared first so the list always holds exactly the two options.
        this.dateOptions.clear();
        this.dateOptions.add(todayText + "(" + getString(R.string.today) + ")");
        this.dateOptions.add(tomorrowText + "(" + getString(R.string.tomorrow) + ")");
        // 根据时间选择默认日期
        if (datetime >= 15) {
            // From 15:00 on, tomorrow is the default. For example, at 16:30 the hour is 16, which
            // is at least 15, so selectedDate becomes tomorrow's plain date and every form gets
            // the labelled option at index 1.
            selectedDate = tomorrowText;
            for (FormParseData data : forms) {
                data.setDate(dateOptions.get(1));
            }
        } else {
            selectedDate = todayText;
            for (FormParseData data : forms) {
                data.setDate(dateOptions.get(0));
            }
        }
        // 组装Title数据
        List<String> titles = new ArrayList<>();
        // forms must be non-null here, and cn_num needs at least formSize entries or the title
        // loop indexes past its end.
        int formSize = forms.size();
        String[] cnNums = getResources().getStringArray(R.array.cn_num);
        for (int i = 0; i < formSize; i++) {
            // 单子一，单子二...
            titles.add("单子" + cnNums[i]);
        }
        // 初始化PageView
        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Receives the activity's own forms list, so the adapter and submitForms work on the same
        // objects.
        pagerAdapter = new JobMultiPagerAdapter(this, forms, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // 点击上传
        LinearLayout submit = findViewById(R.id.layout_submit);
        submit.setOnClickListener(new MultiNewClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open when the activity is destroyed, for example while
        // a request is still pending.
        dismissLoadingDialog();
    }

    /**
     * 显示加载信息
     */
    public LoadingDialog loadingDialog;
    public final void showLoadingDialog(String message) {
        // The first call builds the dialog with the message; later calls, while it is still held,
        // only swap the text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message, R.drawable.upload_anim, R.style.DialogCustom);
            loadingDialog.setCanceledOnTouchOutside(false);
        } else {
            loadingDialog.message = message;
            TextView messageView = loadingDialog.messageView;
            // The view may not exist yet, so the message field is updated as well so that both
            // carry the new text.
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载信息
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoadingDialog build a fresh dialog.
            loadingDialog = null;
        }
    }

    /**
     * Non-static inner class, so the page callbacks use the activity's dateOptions, selectedDate
     * and pagerAdapter directly.
     */
    public class JobMultiPagerAdapter extends PagerAdapter {

        public Context context;
        public List<FormParseData> forms;
        public List<String> titles;

        public JobMultiPagerAdapter(Context context, List<FormParseData> forms, List<String> titles) {
            this.context = context;
            this.forms = forms;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return forms.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles is built with one entry per form, so the modulo leaves the position
            // unchanged; it only matters if titles were shorter.
            return titles.get(position % titles.size());
        }

        @NonNull
        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated without a parent, so the root's layout params are ignored; the addView call
            // at the end supplies MATCH_PARENT for both dimensions.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_job_new, null);
            // 获取到数据
            FormParseData data = forms.get(position);
            final TextView reparse = itemView.findViewById(R.id.reparse);
            final PasteEditText formInput = itemView.findViewById(R.id.forminfo);
            // The fields are filled before any TextWatcher is attached, so these setText calls
            // neither write back into forms nor toggle the reparse button.
            formInput.setText(data.forminfo);
            final EditText nameInput = itemView.findViewById(R.id.name);
            nameInput.setText(data.name);
            // Reparse starts disabled even when forminfo is prefilled; only a later edit to either
            // field runs a watcher that enables it.
            reparse.setEnabled(false);
            reparse.setTextColor(ContextCompat.getColor(context, R.color.white));
            reparse.setBackgroundResource(R.drawable.layer_unable);
            reparse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing for empty text; otherwise the current text is parsed for this
                    // page's position.
                    if (formInput.getText() == null || TextUtils.isEmpty(formInput.getText())) {
                        return;
                    }
                    // 提交解析
                    parseFormContent(JobMultiNewActivity.this, formInput.getText().toString(), position);
                }
            });

            // 处理日期显示
            final TextView date = itemView.findViewById(R.id.date);
            final MultipleTextViewGroup datamtv = itemView.findViewById(R.id.mtv_date);
            date.setText(data.date);
            date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datamtv.setVisibility(View.VISIBLE);
                }
            });
            datamtv.removeAllViews();
            // Rebuilt on every instantiation, because pages are recreated after each
            // notifyDataSetChanged.
            datamtv.setItems(dateOptions, new ArrayList<>(), new ArrayList<>());
            datamtv.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.TagSelectListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Here position is the tapped date option (0 today, 1 tomorrow), not the page
                    // position, which it shadows.
                    datamtv.setVisibility(View.GONE);
                    // Choosing the date already shown does nothing. Otherwise the choice applies
                    // to every form, and selectedDate keeps the first 10 characters of the label,
                    // which is the plain date only if AppUtils.formatDate yields 10 characters.
                    if (!TextUtils.equals(date.getText().toString(), dateOptions.get(position))) {
                        selectedDate = dateOptions.get(position).substring(0, 10);
                        date.setText(dateOptions.get(position));
                        for (FormParseData data : forms) {
                            data.setDate(dateOptions.get(position));
                        }
                        // Because getItemPosition returns POSITION_NONE, this rebuilds every page,
                        // so the other tabs show the new date too.
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            });

            // 注册监听
            formInput.setOnPasteListen(new PasteEditText.PasteListener() {
                @Override
                public void onPasteRequested(EditText editText) {
                    // Only an empty field triggers clipboard parsing; otherwise this returns at
                    // once.
                    if (!TextUtils.isEmpty(editText.getText())) {
                        return;
                    }
                    // 获取粘贴板管理器
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = cmb.getPrimaryClip();
                    if (clip != null) {
                        // 提取内容，非文本内容不处理
                        CharSequence clipText = clip.getItemAt(0).getText();
                        if (clipText != null) {
                            String content = clipText.toString();
                            // 提交解析
                            parseFormContent(JobMultiNewActivity.this, content, position);
                        }
                    }
                }
            });
            formInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes each edit into forms so the text survives page rebuilds and is what
                    // submitForms sends.
                    if (forms.get(position) != null) {
                        forms.get(position).forminfo = s.toString();
                    }
                    // The button state follows whether the form text is empty.
                    if (!TextUtils.isEmpty(s.toString())) {
                        reparse.setEnabled(true);
                        reparse.setTextColor(ContextCompat.getColor(context, R.color.main));
                        reparse.setBackgroundResource(R.drawable.layer_main_bgtiny);
                    } else {
                        reparse.setEnabled(false);
                        reparse.setTextColor(ContextCompat.getColor(context, R.color.white));
                        reparse.setBackgroundResource(R.drawable.layer_unable);
                    }
                }
            });
            nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the name edit the same way; the button state here still depends only
                    // on the form text, not on the name.
                    if (forms.get(position) != null) {
                        forms.get(position).name = s.toString();
                    }
                    if (formInput.getText() == null || TextUtils.isEmpty(formInput.getText())) {
                        reparse.setEnabled(false);
                        reparse.setTextColor(ContextCompat.getColor(context, R.color.white));
                        reparse.setBackgroundResource(R.drawable.layer_unable);
                    } else {
                        reparse.setEnabled(true);
                        reparse.setTextColor(ContextCompat.getColor(context, R.color.main));
                        reparse.setBackgroundResource(R.drawable.layer_main_bgtiny);
                    }
                }
            });
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-create every page from forms,
            // which is how parse results and date changes become visible.
            return POSITION_NONE;
        }
    }

    /**
     * 解析表单信息
     * @param activity 所在Activity
     * @param content 解析内容
     * @param index 索引
     */
    public static void parseFormContent(JobMultiNewActivity activity, String content, int index) {
        // 调用api执行解析
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        // The index goes along so the reply, whose "index" field handleNameParseResponse reads, is
        // applied to the right form.
        params.put("index", String.valueOf(index));
        HttpClient.getInstance().post(
                AppUtils.buildUrl("/form/parse.php", ""),
                1,
                activity.resultHandler,
                params);
        // 显示加载Dialog
        activity.showLoadingDialog(activity.getString(R.string.extracting));
    }

    /**
     * 传递请求结果的Handler
     */
    public static class JobMultiResultHandler extends Handler {

        /** WeakReference to the outer activity */
        public final WeakReference<JobMultiNewActivity> activityRef;

        public JobMultiResultHandler(Looper mainLooper, JobMultiNewActivity activity) {
            super(mainLooper);
            // Weak so queued replies do not keep a finished activity alive; messages that arrive
            // after the reference is cleared are dropped.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // 若Activity不存在，直接返回
            if (activityRef.get() == null) {
                return;
            }
            // 处理请求处理内容
            switch (message.what) {
                // Code 1 matches the request made by parseFormContent and 2 the one made by
                // submitForms; other codes are ignored.
                case 1: //解析表单数据
                    handleNameParseResponse(activityRef.get(), (String) message.obj);
                    break;
                case 2: //提交新职位
                    handleSubmitResponse(activityRef.get(), (String) message.obj);
                    break;
            }
        }
    }

    /**
     * 处理表单解析请求
     */
    public static void handleNameParseResponse(JobMultiNewActivity activity, String response) {
        // 关闭Dialog
        activity.dismissLoadingDialog();
        // The dialog is dismissed first so it closes on every reply, including "error" and
        // unparseable ones; response must be non-null, because equals is called on it.
        if (!response.equals("error")) {
            try {
                JSONObject object = new JSONObject(response);
                // A missing ret counts as 0, which is a failure, so the message branch runs.
                int ret = object.optInt("ret", 0);
                if (ret == 1) {
                    String name = object.optString("name");
                    // Without an index field, optInt returns 0 and the name goes to the first
                    // form; an index outside the list throws and is swallowed by the catch.
                    int index = object.optInt("index");
                    activity.forms.get(index).setName(name);
                    // Rebuilds all pages so the new name shows in its input.
                    activity.pagerAdapter.notifyDataSetChanged();
                    String msg;
                    // An empty parsed name still overwrites the form's name; the empty-result
                    // message is shown instead of the name.
                    if (TextUtils.isEmpty(name)) {
                        msg = activity.getString(R.string.parse_result_empty);
                    } else {
                        msg = activity.getString(R.string.parse_job_name) + "：" + name;
                    }
                    ToastUtil.show(activity, msg, Toast.LENGTH_LONG);
                } else {
                    String message = object.optString("message");
                    ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传表单数据
     * @param activity 所在activity
     * @param force 是否强制操作
     */
    public static void submitForms(JobMultiNewActivity activity, boolean force) {
        // 生成名称列表
        JSONArray datas = new JSONArray();
        try {
            boolean hasError = false;
            // Every form needs a non-empty name, so one unnamed form blocks the whole batch. For
            // example, names "A" and "" set hasError and nothing is sent, even though "A" was
            // already added to datas.
            for (FormParseData data : activity.forms) {
                if (!TextUtils.isEmpty(data.name)) {
                    JSONObject object = new JSONObject();
                    object.put("name", data.name);
                    object.put("forminfo", data.forminfo);
                    datas.put(object);
                } else {
                    hasError = true;
                }
            }
            if (hasError) {
                ToastUtil.show(activity, activity.getString(R.string.split_no_form_job), Toast.LENGTH_SHORT);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Covers an empty forms list, where the loop adds nothing and sets no error.
        if (datas.length() == 0) {
            ToastUtil.show(activity, activity.getString(R.string.split_no_form_job), Toast.LENGTH_SHORT);
            return;
        }
        // 执行多次录入
        HashMap<String, String> params = new HashMap<>();
        // datas looks like [{"name":"A","forminfo":"..."}], with one object per form in list
        // order.
        params.put("datas", datas.toString());
        // date is left out when selectedDate is empty, while force is always sent, as "1" or an
        // empty string.
        if (!TextUtils.isEmpty(activity.selectedDate)) {
            params.put("date", activity.selectedDate);
        }
        // 添加参数
        params.put("force", force ? "1" : "");
        // 调用批量上传接口
        HttpClient.getInstance().post(
                AppUtils.buildUrl("/job/new.php", ""),
                2, activity.resultHandler,
                params);
        // 显示加载Dialog
        activity.showLoadingDialog(activity.getString(R.string.submitting));
    }

    /**
     * 处理多表单录入请求结果
     */
    public static void handleSubmitResponse(JobMultiNewActivity activity, String response) {
        // 关闭加载框
        activity.dismissLoadingDialog();
        if (!response.equals("error")) {
            try {
                JSONObject object = new JSONObject(response);
                int ret = object.optInt("ret", 0);
                if (ret == 1) {
                    // On success the broadcast carries the submitted plain date, and then the
                    // activity closes.
                    ToastUtil.show(activity, activity.getString(R.string.submit_complete), Toast.LENGTH_SHORT);
                    // 发送通知
                    Intent intent = new Intent();
                    intent.setAction("JOB_MULTI_ADD");
                    intent.putExtra("date", activity.selectedDate);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    activity.finish();
                } else {
                    // 上传失败
                    String message = object.optString("message");
                    String reason = object.optString("reason");
                    // Only the reason "has added" offers a retry: the server's message fills
                    // {names} in the confirm text and MultiNewConfirmListener handles the answer;
                    // any other failure just shows the message.
                    if (TextUtils.equals(reason, "has added")) {
                        String confirmStr = activity.getString(R.string.confirm_job_new_submit);
                        // 弹出确认提示
                        InputDialog inputDialog = new InputDialog(activity,
                                confirmStr.replace("{names}", message));
                        inputDialog.confirmListener = new MultiNewConfirmListener(activity);
                        inputDialog.show();
                    } else {
                        ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
