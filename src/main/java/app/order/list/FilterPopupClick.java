/*
 * Toggles the order filter popup for the order list. The maskView's visibility serves as the open
 * flag: when it is visible, the click closes the popup. Otherwise, the popup's search data is
 * reloaded from the server if needed. Its job, channel, "unset" and "look me" selections are then
 * restored from the query string in fragment.params, which FilterQueryCallback builds. Finally the
 * popup is shown and the mask and refresh state are set. The popup's views carry selection in both
 * their colors and their "selected"/"unselected" tags.
 */
package app.order.list;

import common.text.StringUtils;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.custom.IconTextView;

import java.util.Date;
import java.util.HashMap;

import app.dialog.OrderSearchPopup;
import app.util.HttpClient;
import common.util.AppUtils;

public class FilterPopupClick implements View.OnClickListener {

    public final OrderListFragment fragment;

    public FilterPopupClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //隐藏弹层
        if (fragment.maskView.getVisibility() == View.VISIBLE) {
            // The mask is visible only while the popup is open, because this method sets it at the
            // end, so its visibility decides between closing and opening.
            OrderListFragment.hideFilterPopup(fragment);
        } else {
            String today = AppUtils.formatDate(new Date());
            String selectedDate = AppUtils.formatDate(fragment.selectedDate);
            String popupDate = fragment.filterPopup.date;
            //日期不同或为今天时重新加载筛选数据
            if (!TextUtils.equals(popupDate, selectedDate) || TextUtils.equals(popupDate, today)) {
                OrderSearchPopup popup = fragment.filterPopup;
                // popup.date is updated before the request is sent, so the next open compares
                // against the date just requested.
                popup.date = selectedDate;
                // The reply is delivered to the popup's own handler with the value 1.
                HttpClient.getInstance().sendRequest(
                        AppUtils.buildUrl("/order/search_data.php", "date=" + popup.date), 1, popup.handler);
            }

            OrderSearchPopup popup = fragment.filterPopup;
            // After applyFilter has run, params always starts with "date=...", so the map is
            // non-empty and the popup state is restored. While params is still empty, this whole
            // block is skipped and the popup keeps its previous state.
            HashMap<String, String> map = (HashMap<String, String>) AppUtils.parseQuery(fragment.params);
            if (!map.isEmpty()) {
                // A missing key becomes "" rather than null, so that later TextUtils.equals checks
                // match no item unless an item's text is empty.
                popup.jobFilter = map.containsKey("job") ? map.get("job") : "";
                popup.channelFilter = map.containsKey("channel") ? map.get("channel") : "";
                // Only the presence of unsetjob and unsetchannel counts; their values are ignored.
                popup.unsetJob = map.containsKey("unsetjob");
                popup.unsetChannel = map.containsKey("unsetchannel");
                popup.scrollView.scrollTo(0, 0);
                // A lookMe value of 1 highlights the "look me" button; any other value highlights
                // "look all". The two are always styled as opposites.
                popup.isManager = popup.staffPrefs.getLookMe() == 1;
                if (popup.isManager) {
                    popup.lookMeView.setBackgroundResource(R.drawable.shape_main);
                    popup.lookMeView.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                    popup.lookAllView.setBackgroundResource(R.drawable.layer_bgwhite);
                    popup.lookAllView.setTextColor(popup.context.getColor(R.color.gray_333));
                } else {
                    popup.lookMeView.setBackgroundResource(R.drawable.layer_bgwhite);
                    popup.lookMeView.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                    popup.lookAllView.setBackgroundResource(R.drawable.shape_main);
                    popup.lookAllView.setTextColor(popup.context.getColor(R.color.white));
                }

                // The tag keeps selection state alongside the colors. Only items whose text equals
                // popup.jobFilter are tagged selected.
                int jobCount = popup.jobLayout.getChildCount();
                for (int i = 0; i < jobCount; i++) {
                    TextView item = (TextView) popup.jobLayout.getChildAt(i);
                    if (TextUtils.equals(popup.jobFilter, item.getText().toString())) {
                        item.setTag("selected");
                        item.setBackgroundResource(R.drawable.shape_main);
                        item.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                    } else {
                        item.setTag("unselected");
                        item.setBackgroundResource(R.drawable.layer_bgwhite);
                        item.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                    }
                }
                //超过4项时收起多余项
                if (jobCount > 4) {
                    TextView foldText = (TextView) popup.jobFoldButton.getChildAt(0);
                    IconTextView foldIcon = (IconTextView) popup.jobFoldButton.getChildAt(1);
                    // The items from index 4, the fifth item, on are hidden.
                    for (int i = 4; i < jobCount; i++) {
                        popup.jobLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                    // The fold button's text and icon are reset to the "unfold" state, matching
                    // the now-collapsed list.
                    StringUtils.updateFoldButton(popup.context, R.string.unfold, foldText, foldIcon, 90.0F);
                }

                // The channel list is restored exactly like the job list: its tags and colors come
                // from channelFilter, and it folds after 4 items.
                int channelCount = popup.channelLayout.getChildCount();
                for (int i = 0; i < channelCount; i++) {
                    TextView item = (TextView) popup.channelLayout.getChildAt(i);
                    if (TextUtils.equals(popup.channelFilter, item.getText().toString())) {
                        item.setTag("selected");
                        item.setBackgroundResource(R.drawable.shape_main);
                        item.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                    } else {
                        item.setTag("unselected");
                        item.setBackgroundResource(R.drawable.layer_bgwhite);
                        item.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                    }
                }
                //超过4项时收起多余项
                if (channelCount > 4) {
                    TextView foldText = (TextView) popup.channelFoldButton.getChildAt(0);
                    IconTextView foldIcon = (IconTextView) popup.channelFoldButton.getChildAt(1);
                    for (int i = 4; i < channelCount; i++) {
                        popup.channelLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                    StringUtils.updateFoldButton(popup.context, R.string.unfold, foldText, foldIcon, 90.0F);
                }

                // The unset buttons have no tag, so only their colors record the restored state.
                if (popup.unsetJob) {
                    popup.unsetJobView.setBackgroundResource(R.drawable.shape_main);
                    popup.unsetJobView.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                } else {
                    popup.unsetJobView.setBackgroundResource(R.drawable.layer_bgwhite);
                    popup.unsetJobView.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                }
                if (popup.unsetChannel) {
                    popup.unsetChannelView.setBackgroundResource(R.drawable.shape_main);
                    popup.unsetChannelView.setTextColor(ContextCompat.getColor(popup.context, R.color.white));
                } else {
                    popup.unsetChannelView.setBackgroundResource(R.drawable.layer_bgwhite);
                    popup.unsetChannelView.setTextColor(ContextCompat.getColor(popup.context, R.color.gray_333));
                }
            }

            // The popup drops down 10 dp below filterLayout.
            fragment.filterPopup.showAsDropDown(fragment.filterLayout, 0, AppUtils.dpToPx(MyApplication.context, 10.0F));
            // Showing the mask marks the popup as open for the toggle check at the top, and
            // setIsIntercept(true) is called on the refresh layout while it is open.
            fragment.maskView.setVisibility(View.VISIBLE);
            fragment.refreshLayout.setIsIntercept(true);
            Animation animation = AnimationUtils.loadAnimation(MyApplication.context, R.anim.rotate_clock);
            fragment.filterIcon.startAnimation(animation);
        }
    }
}
