/*
 * Opens the filter popup of the search fragment. It closes the other popups and sets the popup's
 * date from the fragment. It then restores the filters from the fragment's current query string
 * and repaints each option group to match. Finally it fades in the dim view and shows the popup at
 * the end edge of the content view. Popup state is shared through JobSearchPopup's public fields.
 * The dismiss listener set here removes the dim view again.
 */
package app.job.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.JobSearchPopup;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.model.SearchItem;
import common.text.StringUtils;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SearchPopupClickListener implements View.OnClickListener {

    public final SearchFragment owner;

    public SearchPopupClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissPopups();

        // The fragment's date is the default, and a date in the query replaces it further down.
        // showDate runs before that replacement.
        owner.searchPopup.date = AppUtils.formatDate(owner.date);
        owner.searchPopup.showDate();

        // 按当前查询条件恢复筛选项
        JobSearchPopup popup = owner.searchPopup;
        // params is parsed into key-value pairs, and the cast assumes a HashMap comes back.
        String query = owner.params;
        HashMap<String, String> map = (HashMap<String, String>) AppUtils.parseQuery(query);
        // With an empty map nothing is restored or repainted. The popup keeps its previous filters
        // and gets only the refreshed date.
        if (!map.isEmpty()) {
            // A missing key resets its filter to an empty string, except date, which keeps the
            // fragment date.
            popup.keyword = map.containsKey("keyword") ? map.get("keyword") : "";
            popup.date = map.containsKey("date") ? map.get("date") : popup.date;
            popup.ldCompanyId = map.containsKey("ldcompanyid") ? map.get("ldcompanyid") : "";
            popup.districtCode = map.containsKey("districtcode") ? map.get("districtcode") : "";
            popup.minAge = map.containsKey("minage") ? map.get("minage") : "";
            popup.maxAge = map.containsKey("maxage") ? map.get("maxage") : "";
            popup.category = map.containsKey("category") ? map.get("category") : "";
            popup.joined = map.containsKey("joined") ? map.get("joined") : "";
            popup.unique = map.containsKey("unique") ? map.get("unique") : "";
            // The company is replaced only when its id differs, so a matching id keeps the name
            // already stored. If the key is absent, map.get gives null, which differs from any
            // non-null id and clears both id and name.
            if (!TextUtils.equals(popup.companyId, map.get("companyid"))) {
                popup.companyId = map.containsKey("companyid") ? map.get("companyid") : "";
                popup.companyName = map.containsKey("companyname") ? map.get("companyname") : "";
            }
            String labels;
            if (map.containsKey("labels")) {
                labels = map.get("labels");
            } else {
                labels = "";
            }
            // Labels are comma-separated, so labels=a,b restores a and b. An absent key gives an
            // empty string, which split turns into one empty entry, so labels then holds a single
            // empty string.
            popup.labels.clear();
            if (labels != null) {
                popup.labels.addAll(Arrays.asList(labels.split(",")));
            }
            // The filter panel goes back to the top on each restore.
            popup.scrollView.scrollTo(0, 0);

            // Each option holds its value under R.id.search_value and its state under
            // R.id.search_state. The option that matches ldCompanyId gets the main background and
            // white text, and every other option gets the plain look.
            int companyCount = popup.ldCompanyLayout.getChildCount();
            for (int i = 0; i < companyCount; i++) {
                TextView option = (TextView) popup.ldCompanyLayout.getChildAt(i);
                if (TextUtils.equals(popup.ldCompanyId, (String) option.getTag(R.id.search_value))) {
                    option.setTag(R.id.search_state, "selected");
                    option.setBackgroundResource(R.drawable.shape_main);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                } else {
                    option.setTag(R.id.search_state, "unselected");
                    option.setBackgroundResource(R.drawable.layer_bgwhite);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                }
                // 未展开时隐藏超出折叠数量的选项
                if (i >= popup.foldLimit && !popup.prefs.isJobChannelAll()) {
                    option.setVisibility(View.GONE);
                }
            }
            // The first child of the fold button is its label and the second its icon. With more
            // options than foldLimit and the expanded preference set, it shows fold with the icon
            // at 270 degrees. Otherwise it shows more at 90 degrees.
            TextView moreText = (TextView) popup.foldButtonLayout.getChildAt(0);
            IconTextView moreIcon = (IconTextView) popup.foldButtonLayout.getChildAt(1);
            if (companyCount > popup.foldLimit && popup.prefs.isJobChannelAll()) {
                StringUtils.updateFoldButton(popup.context, R.string.fold, moreText, moreIcon, 270.0F);
            } else {
                StringUtils.updateFoldButton(popup.context, R.string.more, moreText, moreIcon, 90.0F);
            }
            // The button appears only when there are more options than the limit. For example, a
            // limit of 6 shows it for 8 options and hides it for 6.
            popup.foldButtonLayout.setVisibility(companyCount > popup.foldLimit ? View.VISIBLE : View.GONE);

            // A company filter needs both an id and a name. It is shown as a one-item
            // single-choice list with that id chosen. Otherwise the list is emptied and its parent
            // is hidden.
            if (!TextUtils.isEmpty(popup.companyId) && !TextUtils.isEmpty(popup.companyName)) {
                ArrayList<SearchItem> list = new ArrayList<>();
                SearchItem item = new SearchItem();
                item.value = popup.companyId;
                item.name = popup.companyName;
                list.add(item);
                popup.populateSingleChoice(popup.companyLayout, list, popup.companyId, false);
                ((ViewGroup) popup.companyLayout.getParent()).setVisibility(View.VISIBLE);
            } else {
                popup.companyLayout.removeAllViews();
                ((ViewGroup) popup.companyLayout.getParent()).setVisibility(View.GONE);
            }

            // Districts use the same single-choice rule, matched on districtCode, with no folding.
            int districtCount = popup.distLayout.getChildCount();
            for (int i = 0; i < districtCount; i++) {
                TextView option = (TextView) popup.distLayout.getChildAt(i);
                if (TextUtils.equals(popup.districtCode, (String) option.getTag(R.id.search_value))) {
                    option.setTag(R.id.search_state, "selected");
                    option.setBackgroundResource(R.drawable.shape_main);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                } else {
                    option.setTag(R.id.search_state, "unselected");
                    option.setBackgroundResource(R.drawable.layer_bgwhite);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                }
            }

            // Labels allow several picks: an option is selected when its value is in popup.labels.
            int labelCount = popup.labelLayout.getChildCount();
            for (int i = 0; i < labelCount; i++) {
                TextView option = (TextView) popup.labelLayout.getChildAt(i);
                String tag = (String) option.getTag(R.id.search_value);
                if (popup.labels.contains(tag)) {
                    option.setTag(R.id.search_state, "selected");
                    option.setBackgroundResource(R.drawable.shape_main);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                } else {
                    option.setTag(R.id.search_state, "unselected");
                    option.setBackgroundResource(R.drawable.layer_bgwhite);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                }
            }

            // This second label group is checked against the same labels list, so one labels
            // parameter restores picks in both groups.
            int extraLabelCount = popup.problemLayout.getChildCount();
            for (int i = 0; i < extraLabelCount; i++) {
                TextView option = (TextView) popup.problemLayout.getChildAt(i);
                String tag = (String) option.getTag(R.id.search_value);
                if (popup.labels.contains(tag)) {
                    option.setTag(R.id.search_state, "selected");
                    option.setBackgroundResource(R.drawable.shape_main);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                } else {
                    option.setTag(R.id.search_state, "unselected");
                    option.setBackgroundResource(R.drawable.layer_bgwhite);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                }
            }

            // Category is single-choice, matched on popup.category.
            int categoryCount = popup.categoryLayout.getChildCount();
            for (int i = 0; i < categoryCount; i++) {
                TextView option = (TextView) popup.categoryLayout.getChildAt(i);
                if (TextUtils.equals(popup.category, (String) option.getTag(R.id.search_value))) {
                    option.setTag(R.id.search_state, "selected");
                    option.setBackgroundResource(R.drawable.shape_main);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                } else {
                    option.setTag(R.id.search_state, "unselected");
                    option.setBackgroundResource(R.drawable.layer_bgwhite);
                    option.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                }
            }

            // 填写年龄时暂停监听
            popup.filterEnabled = false;
            // Both fields are filled while filterEnabled is false, and it is set to true only
            // after both, so anything gated on it sees neither write.
            popup.minAgeEdit.setText(popup.minAge);
            popup.maxAgeEdit.setText(popup.maxAge);
            popup.filterEnabled = true;
            // The three preset age buttons are always reset to unselected with an empty tag. Only
            // the two text fields carry the restored range.
            popup.age18View.setTag("");
            popup.age18View.setBackgroundResource(R.drawable.layer_bgwhite);
            popup.age18View.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
            popup.age35View.setTag("");
            popup.age35View.setBackgroundResource(R.drawable.layer_bgwhite);
            // Context.getColor needs API 23 or later, unlike ContextCompat.getColor used above.
            popup.age35View.setTextColor(popup.context.getColor(R.color.gray_333));
            popup.age45View.setTag("");
            popup.age45View.setBackgroundResource(R.drawable.layer_bgwhite);
            popup.age45View.setTextColor(popup.context.getColor(R.color.gray_333));
            // joined and unique act as flags: any non-empty value shows the button as selected.
            if (!TextUtils.isEmpty(popup.joined)) {
                popup.joinedView.setBackgroundResource(R.drawable.shape_main);
                popup.joinedView.setTextColor(popup.context.getColor(R.color.white));
            } else {
                popup.joinedView.setBackgroundResource(R.drawable.layer_bgwhite);
                popup.joinedView.setTextColor(popup.context.getColor(R.color.gray_333));
            }
            if (!TextUtils.isEmpty(popup.unique)) {
                popup.uniqueView.setBackgroundResource(R.drawable.shape_main);
                popup.uniqueView.setTextColor(popup.context.getColor(R.color.white));
            } else {
                popup.uniqueView.setBackgroundResource(R.drawable.layer_bgwhite);
                popup.uniqueView.setTextColor(popup.context.getColor(R.color.gray_333));
            }
            // The raw query is passed to the popup after all fields and views are restored.
            popup.setQuery(query);
        }

        // 窗口可获得焦点，否则返回键无效
        owner.searchPopup.setFocusable(true);
        // 关闭时渐隐
        owner.searchPopup.setOnDismissListener(new DismissFadeListener(owner));
        // 弹起窗口前渐显
        AlphaAnimation a = new AlphaAnimation(0, 1);
        // The fade-in lasts 250 ms, against the 200 ms fade-out in DismissFadeListener.
        a.setDuration(250);
        // The dim view is added on each open and removed after the fade-out on dismiss, so every
        // open relies on that matching removal.
        owner.decorView.addView(owner.dimView);
        owner.dimView.startAnimation(a);
        // 弹起窗口
        owner.searchPopup.showAtLocation(owner.decorView.<View>findViewById(android.R.id.content), Gravity.END, 0, 0);
    }
}
