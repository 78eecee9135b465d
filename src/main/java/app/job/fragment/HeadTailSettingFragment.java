/*
 * Lets the user edit a head and a tail text and save them to the server. The handler receives the
 * reply on the main looper and holds the fragment only weakly. On success it stores the saved
 * values as the new baseline. saveHeadTail compares the fields with that baseline, so only changed
 * text is sent, and the submit view stays disabled until a reply arrives.
 */
package app.job.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.activity.job.JobSettingActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

import common.util.AppUtils;
import app.job.BaseFragment;
import app.util.HttpClient;
import app.util.ToastUtil;

public class HeadTailSettingFragment extends BaseFragment {
    public View rootView;
    public EditText headEdit;
    public EditText tailEdit;
    /**
     * Created in onCreate, before the view exists, so a reply can arrive even while the view is
     * being rebuilt.
     */
    public HeadTailSettingFragment.HeadTailHandler handler;
    public TextView submitView;
    /**
     * Last values confirmed by the server; both start as null. Because TextUtils.equals(null, "")
     * is false, the first save still sends even when both fields are empty.
     */
    public String originalHead;
    public String originalTail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new HeadTailSettingFragment.HeadTailHandler(MyApplication.instance.getMainLooper(), this, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the view is recreated, which keeps
        // the typed text.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_job_setting_headtail, container, false);
            headEdit = rootView.findViewById(R.id.head);
            tailEdit = rootView.findViewById(R.id.tail);
            submitView = rootView.findViewById(R.id.submit);
            submitView.setOnClickListener(new SaveHeadTailListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is detached from its old parent here, so the next onCreateView can
        // return it without it still having a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * The flag only controls feedback: when neither text differs from the baseline, a true flag
     * shows a toast and a false flag does nothing silently.
     */
    public final void saveHeadTail(boolean showErrorIfEmpty) {
        String newHead = headEdit.getText().toString();
        String newTail = tailEdit.getText().toString();
        // Example: baseline "A"/"B" with fields "A"/"B" sends nothing. Changing the tail to "C"
        // sends both values.
        if (TextUtils.equals(originalHead, newHead) && TextUtils.equals(originalTail, newTail)) {
            if (showErrorIfEmpty) {
                ToastUtil.show(getActivity(), "请修改前缀或后缀", Toast.LENGTH_SHORT);
            }
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("head", newHead);
            params.put("tail", newTail);
            HttpClient.getInstance().request(AppUtils.buildUrl("/job/setting_headtail_edit.php", ""), 1, handler, params);
            // Disabled to stop repeat taps while the request is pending. The handler turns it back
            // on when a message with what 1 arrives.
            submitView.setEnabled(false);
            submitView.setClickable(false);
        }
    }

    public static class HeadTailHandler extends Handler {
        public final WeakReference<HeadTailSettingFragment> fragmentRef;

        public HeadTailHandler(Looper looper, HeadTailSettingFragment fragment, SaveHeadTailListener dummy) {
            super(looper);
            fragmentRef = new WeakReference<HeadTailSettingFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been garbage collected, the reply is dropped.
            if (fragmentRef.get() != null) {
                if (msg.what == 1) {
                    HeadTailSettingFragment fragment = fragmentRef.get();
                    String response = (String) msg.obj;
                    // The button is turned back on before parsing, so a failed or "error" reply
                    // still lets the user retry.
                    fragment.submitView.setEnabled(true);
                    fragment.submitView.setClickable(true);
                    // An "error" response gets no toast and no JSON parsing.
                    if (!TextUtils.equals(response, "error")) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // getInt throws when "ret" is missing, and the catch below tells the user.
                            if (json.getInt("ret") == 1) {
                                // The baseline is taken from the server's reply rather than the
                                // fields, so the next comparison uses what was actually saved.
                                fragment.originalHead = json.optString("head");
                                fragment.originalTail = json.optString("tail");
                                JobSettingActivity activity = (JobSettingActivity) fragment.getActivity();
                                if (activity != null) {
                                    // Flags the host activity that settings changed. This cast
                                    // assumes the fragment lives in a JobSettingActivity.
                                    activity.edited = true;
                                }
                                ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.edit_complete), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.show(fragment.getActivity(), json.optString("message"), Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.network_error), Toast.LENGTH_SHORT);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
