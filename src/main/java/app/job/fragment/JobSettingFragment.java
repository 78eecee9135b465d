/*
 * Renders a list of toggle rows from a JSON array of settings and posts each change to
 * "/job/setting_edit.php". showSettings rebuilds the rows, storing each setting's key as its row
 * tag; toggling a row posts that key with "1" or "-1" and locks the row. The reply comes back as
 * message 1 to SettingHandler on the main looper, which unlocks every row and shows a toast, and
 * on success flags the host JobSettingActivity as edited. The handler holds the fragment weakly,
 * so a reply arriving after the fragment is gone is dropped.
 */
package app.job.fragment;

import common.util.AppUtils;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.activity.job.JobSettingActivity;

import app.job.BaseFragment;
import app.util.HttpClient;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobSettingFragment extends BaseFragment {

    public View rootView;
    /**
     * Created in onCreate and passed to HttpClient as the target for setting-edit replies.
     */
    public SettingHandler handler;
    public LinearLayout settingLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so handleMessage runs on the UI thread and may touch the row
        // views.
        this.handler = new SettingHandler(MyApplication.context.getMainLooper(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated only once; later calls return the cached view and its rows.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_job_setting, container, false);
            settingLayout = rootView.findViewById(R.id.layout_check);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the cached view so it can be attached to a new container next time.
        if (null != rootView && null != rootView.getParent()) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @SuppressLint("InflateParams")
    public void showSettings(JSONArray array) {
        // Old rows are removed first so that repeated calls do not stack rows. When getActivity() returns
        // null, or there are no rules, the layout is left empty.
        settingLayout.removeAllViews();
        if(null == getActivity() || null == array) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (null == object) {
                continue;
            }

            final View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_job_setting, null);
            TextView titleText = itemView.findViewById(R.id.title);
            TextView infoText = itemView.findViewById(R.id.info);
            final CheckBox checkBox = itemView.findViewById(R.id.checkbox);
            titleText.setText(object.optString("title"));
            infoText.setText(object.optString("info"));
            // Checked unless value is -1; a missing value defaults to 0 and so shows checked, e.g.
            // 1 checked, -1 unchecked.
            checkBox.setChecked(object.optInt("value", 0) != -1);
            // The listener is attached after the initial setChecked, so filling in the row does
            // not post a change to the server.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Key comes from the row tag, which is set below before the row is added to
                    // the layout.
                    String key = (String) itemView.getTag();
                    editSetting(key, checkBox.isChecked() ? "1" : "-1");
                    // keep the item locked until the server answers
                    itemView.setEnabled(false);
                    itemView.setClickable(false);
                    checkBox.setEnabled(false);
                    checkBox.setClickable(false);
                }
            });

            itemView.setTag(object.optString("key"));
            // Tapping anywhere on the row toggles the checkbox, which fires the listener above.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            settingLayout.addView(itemView);
        }
    }

    private void editSetting(final String key, final String value) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("key", key);
        fields.put("value", value);

        String url = AppUtils.buildUrl("/job/setting_edit.php", "");
        // Message code 1 ties this request to case 1 in SettingHandler.handleMessage.
        HttpClient.getInstance().post(url, 1, this.handler, fields);
    }

    public static class SettingHandler extends Handler {

        /**
         * Weak, so a pending request does not keep a destroyed fragment reachable.
         */
        public final WeakReference<JobSettingFragment> fragmentRef;

        public SettingHandler(final Looper looper, final JobSettingFragment fragment) {
            super(looper);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if(null == fragmentRef.get()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    JobSettingFragment fragment = fragmentRef.get();
                    String result = (String) msg.obj;
                    // Unlocks every row, not only the one that sent the request.
                    for(int i = 0; i < fragment.settingLayout.getChildCount(); i++) {
                        View view = fragment.settingLayout.getChildAt(i);
                        view.setEnabled(true);
                        view.setClickable(true);
                        CheckBox checkBox = view.findViewById(R.id.checkbox);
                        checkBox.setEnabled(true);
                        checkBox.setClickable(true);
                    }
                    // An "error" result unlocks the rows but shows no toast.
                    if (!TextUtils.equals(result, "error")) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // A ret of 1 marks the activity as edited and shows the completion
                            // toast. Any other ret shows the server's message, and JSON that
                            // cannot be parsed shows the network error.
                            if (1 == object.getInt("ret")) {
                                JobSettingActivity activity = (JobSettingActivity) fragment.getActivity();
                                if(null != activity) {
                                    activity.edited = true;
                                }

                                ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.edit_complete),
                                        Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.show(fragment.getActivity(), object.optString("message"),
                                        Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.network_error), Toast.LENGTH_SHORT);
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
