/*
 * Shows the job detail in an editable text box. The view is inflated once and wired to settings,
 * reset, copy, a top-bar handler, and a focus listener that saves edits. showForminfo turns each
 * span-tag pair in the form info into a half-transparent background-colour span. It then stores
 * the resulting plain text in lastInfo, which the focus listener compares against before it
 * submits.
 */
package app.job.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.model.Job;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.job.BaseFragment;

// 任务详情
public class JobTextFragment extends BaseFragment {

    public Job job;
    public View rootView;
    public EditText infoEditText;
    public String lastInfo; // 最后一次编辑好的任务详情，用于检测是否有变化

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so later calls return the same view and listeners without
        // inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_job_text, container, false);
            LinearLayout topBar = rootView.findViewById(R.id.layout_top);
            topBar.setOnClickListener(new InfoFocusClearListener(this));

            IconTextView settingView = rootView.findViewById(R.id.setting);
            settingView.setOnClickListener(new JobSettingClickListener(this));

            IconTextView resetView = rootView.findViewById(R.id.reset);
            resetView.setOnClickListener(new JobResetClickListener(this));

            TextView copyView = rootView.findViewById(R.id.copy);
            copyView.setOnClickListener(new CopyClickListener(this));

            infoEditText = rootView.findViewById(R.id.info);
            infoEditText.setOnFocusChangeListener(new FormInfoFocusListener(this));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root from its old parent lets the next onCreateView place it in a
        // new container, because a view that already has a parent cannot be added again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Needs onCreateView to have run first, since it writes to infoEditText.
     */
    public void showForminfo(Job job) {
        this.job = job;

        String forminfo = job.getForminfo();
        SpannableStringBuilder ssb = new SpannableStringBuilder(forminfo);
        // 删除span标签，转为背景色
        String text = forminfo;
        // text and ssb lose the same characters on each pass, so positions found in text stay
        // valid in ssb. For example, in ab<span style="color:#ff0000">cd</span> we get s=2, a tag
        // of 28 chars and e=32. After both removals the text reads abcd, and the span covers 2 to
        // 4, the text cd.
        while (true) {
            int s = text.indexOf("<span");
            int e = text.indexOf("</span>");
            // The loop stops when no opening tag is left, or when the first closing tag comes
            // before the next opening tag.
            if (s < 0 || e < s) {
                break;
            }
            // The search for > is limited to s through e, so an opening tag whose > lies past the
            // closing tag ends the loop.
            int colorStart = text.substring(s, e).indexOf(">");
            if (colorStart < 0) {
                break;
            }
            String tag = text.substring(s, s + colorStart + 1);

            // 通过正则解析出颜色值
            String color = "#00000000";
            // Only a six-digit hex colour inside the tag counts. With none, the fully transparent
            // default is used.
            Pattern p = Pattern.compile("#[0-9a-fA-F]{6}");
            Matcher m = p.matcher(tag);
            if (m.find()) {
                color = m.group(0);
                // #ff0000 becomes #7FFF0000. Putting 7F after # makes it ARGB at about half alpha,
                // in the form Color.parseColor accepts.
                if (color != null) {
                    // 背景颜色增加透明度
                    color = (color.substring(0, 1) + "7F" + color.substring(1)).toUpperCase();
                }
            }

            // The opening tag is taken as its first occurrence in text, quoted so its characters
            // match literally. This removal must match the index-based removal at s in ssb.
            text = text.replaceFirst(Pattern.quote(tag), "").replaceFirst("</span>", "");
            ssb.replace(s, s + tag.length(), "");
            ssb.replace(e - tag.length(), e - tag.length() + "</span>".length(), "");

            // After the opening tag is removed, the inner text ends at e - tag.length(), which is
            // where the span ends.
            ssb.setSpan(new BackgroundColorSpan(Color.parseColor(color)), s, e - tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // lastInfo is read back from the box as plain text without tags, the same form the focus
        // listener compares.
        infoEditText.setText(ssb);

        // 记住当前编辑好的内容，防止离开焦点后不必要的提交
        lastInfo = infoEditText.getText().toString();
    }
}
