/*
 * Shows the job home screen: a header with the company logo and the selected date, and a two-page
 * ViewPager with a job search page and a list of jobs for that date, with hand-built dots under
 * the pages. selectedDate is the shared state. It starts at today in onCreate and is changed by
 * changeDate or by job-added broadcasts. Each change calls updateDateHeader and then
 * refreshFragments, so the header and both pages agree. The broadcast receiver is registered in
 * onCreate and unregistered in onDestroy, so it spans the whole fragment life rather than the
 * view's.
 */
package app.job.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.custom.CircleImageView;
import com.galvabex.zhongjie.custom.IconTextView;

import app.dialog.TabPagerAdapter;
import app.job.BaseFragment;
import app.util.ImageManager;
import common.util.AppUtils;
import com.android.volley.toolbox.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工作首页
 *
 */
public class JobIndexFragment extends BaseFragment {

    /**
     * Kept across onDestroyView, so a recreated view gets the same tree and the view fields set on
     * the first onCreateView stay valid.
     */
    View rootView;

    /** 公司标志 */
    CircleImageView logoView;
    /** 日期导航控件，下一日 */
    LinearLayout dateNavLayout;
    /** 以下，日期标题 */
    TextView dateText, weekdayText;

    /**
     * Last logo URL shown; onResume compares it with prefs so the logo is reloaded only when the
     * URL has changed.
     */
    String logoUrl;
    ImageLoader imageLoader;

    /** Tab 分页控制器的分页指示器 dot */
    LinearLayout dotsLayout;
    /** 工作搜索页 */
    SearchFragment jobListFragment;
    /** 按日期列出的某天工作列表 */
    JobListFragment dateListFragment;

    /** 当前选中日期 */
    Date selectedDate;

    /** 按天数前后移动选中日期，并刷新显示 */
    public static void changeDate(JobIndexFragment fragment, int days) {
        // Calendar.add rolls over months and years, so days = 1 on the 31st gives the 1st of the
        // next month, and a negative count moves back.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fragment.selectedDate);
        calendar.add(Calendar.DATE, days);
        fragment.selectedDate = calendar.getTime();
        // Header first, then the child pages, the same order the broadcast path uses; both need
        // the views built in onCreateView.
        fragment.updateDateHeader();
        fragment.refreshFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //当前选中日期
        selectedDate = AppUtils.getToday();

        imageLoader = ImageManager.getInstance().imageLoader;

        // 注册广播，监听发布了新工作
        IntentFilter intentFilter = new IntentFilter();
        // The receiver handles exactly these four actions; a new action needs both a filter entry
        // here and a case in actionReceiver.
        intentFilter.addAction("JOB_ADD");
        intentFilter.addAction("JOB_MULTI_ADD");
        intentFilter.addAction("COMPANY_LOGO_EDIT");
        intentFilter.addAction("COMPANY_QUIT");
        // Registered through LocalBroadcastManager on the application context, so only in-process
        // broadcasts arrive; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(MyApplication.appContext).registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // 重复使用 rootView 可以防止重复解析 xml 布局，并避免内部子 View 的重新构建
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_job_index, container, false);

        logoView = rootView.findViewById(R.id.logo);
        logoView.setDefaultImageResId(R.drawable.default_logo);
        logoView.setErrorImageResId(R.drawable.default_logo);
        // The URL is cached in logoUrl so onResume can detect a later change.
        logoUrl = prefs.getLogoUrl();
        logoView.setImageUrl(logoUrl, imageLoader);
        // 点击进入企业信息页
        logoView.setOnClickListener(new CompanyInfoClickListener(this));

        dateText = rootView.findViewById(R.id.date);
        weekdayText = rootView.findViewById(R.id.weekday);

        // 日期选择菜单，打开
        LinearLayout dateLayout = rootView.findViewById(R.id.layout_date);
        dateLayout.setOnClickListener(new DatePickerClickListener(this));

        // 上一日
        LinearLayout leftLayout = rootView.findViewById(R.id.layout_prev);
        // 下一日
        dateNavLayout = rootView.findViewById(R.id.layout_next);
        leftLayout.setOnClickListener(new PrevDayClickListener(this));
        dateNavLayout.setOnClickListener(new NextDayClickListener(this));

        /** Tab标题
         * 这里用 xml 的 <array>
         */
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.tab_job_index));
        /** Tab分页界面的定义 fragmentList */
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // 把第一 Tab 设为搜索界面
        jobListFragment = new SearchFragment();
        Bundle searchArgs = new Bundle();
        // Both pages get the same initial date string under "date"; later date changes reach them
        // through refreshFragments, not new arguments.
        searchArgs.putString("date", AppUtils.formatDate(selectedDate));
        jobListFragment.setArguments(searchArgs);
        fragmentList.add(jobListFragment);

        /** 把第二 Tab 设为"按日期显示哪些工作" */
        dateListFragment = new JobListFragment();
        Bundle dateListArgs = new Bundle();
        dateListArgs.putString("date", AppUtils.formatDate(selectedDate));
        dateListFragment.setArguments(dateListArgs);
        fragmentList.add(dateListFragment);

        // 下面手动构造分页的点
        dotsLayout = rootView.findViewById(R.id.layout_dots);

        /** viewPager 方便分页切换 */
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        // The pages are added through the child fragment manager, so they live inside this
        // fragment.
        TabPagerAdapter adapter
                = new TabPagerAdapter(getChildFragmentManager(), titles, fragmentList);
        // 不关闭的实例 page 数量
        // 这里因为有 2 个分页，所以设 2
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // 分页的间距
        viewPager.setPageMargin(AppUtils.dpToPx(MyApplication.appContext, 20));

        // 获取4dp的大小
        int dotGap = AppUtils.dpToPx(MyApplication.appContext, 4);
        // 获取7dp的大小
        int dotSize = AppUtils.dpToPx(MyApplication.appContext, 7);

        // 根据Tab数量创建点
        for (int i = 0; i < fragmentList.size(); i++) {
            ImageView imageView = new ImageView(MyApplication.appContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // One dot per page. The first starts dark as the selected page and has no left margin,
            // and each later dot is light and offset by dotGap. With two pages the row is 7dp, a
            // 4dp gap, then 7dp.
            if (i == 0) {
                // 若为第一个分页点，说明该页为选中状态，原点颜色深 gray6
                imageView.setImageResource(R.drawable.dot_gray6);
                params.leftMargin = 0;
            }else {
                // 非选中状态，原点颜色浅 grayc
                imageView.setImageResource(R.drawable.dot_grayc);
                params.leftMargin = dotGap;
            }
            imageView.setLayoutParams(params);

            // 视图添加到 page 横向 LinearLayout 容器中
            dotsLayout.addView(imageView);
        }

        // 监听分页移动事件
        DotIndicatorPageListener pl = new DotIndicatorPageListener(this);
        viewPager.addOnPageChangeListener(pl);

        // Fills the header for the initial date; onResume fills it again on each return.
        updateDateHeader();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered here rather than in onDestroyView, so broadcasts still arrive while the
        // view is detached and update the retained views.
        LocalBroadcastManager.getInstance(MyApplication.appContext).unregisterReceiver(actionReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the cached rootView from its old container so onCreateView can return it again;
        // a view that still has a parent cannot be added to another container.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // logoUrl 修改，需要更新显示
        String lastLogoUrl = prefs.getLogoUrl();
        // TextUtils.equals treats two nulls as equal, so a URL that was null and is still null
        // causes no reload.
        if (!TextUtils.equals(lastLogoUrl, logoUrl)) {
            logoUrl = lastLogoUrl;
            logoView.setImageUrl(logoUrl, imageLoader);
        }

        // 更新日期控件
        updateDateHeader();
    }

    /** 刷新各子分页 fragment */
    public final void refreshFragments() {
        // Each page is updated only once it is added. A page not yet attached is skipped and keeps
        // the date from its creation arguments.
        if (jobListFragment != null && jobListFragment.isAdded()) {
            // 更新搜索界面的查询日期
            jobListFragment.setDate(selectedDate);
        }

        if (dateListFragment != null && dateListFragment.isAdded()) {
            // 列表分页的更新
            dateListFragment.date = selectedDate;
            // The query and the title follow the new day.
            dateListFragment.params = "date=" + AppUtils.formatDate(selectedDate);
            // The date and query params are set first, then the title and the empty text are
            // updated, and only then is the list reset and reloaded.
            dateListFragment.updateTitleText();
            String dateStr = AppUtils.formatDisplayDate(selectedDate);
            // Example: the {date} placeholder in job_date_list_empty is replaced by the display
            // form of selectedDate, so the empty message names the day being shown.
            String emptyStr = dateListFragment.getString(R.string.job_date_list_empty).replace("{date}", dateStr);
            dateListFragment.refreshLayout.setEmptyStr(emptyStr);
            dateListFragment.resetList();
            dateListFragment.loadData();
        }
    }

    /** 更新当前选中日期的按钮显示 */
    public final void updateDateHeader() {
        // Uses dateText, weekdayText and dateNavLayout, so it may only run after onCreateView has
        // built them.
        dateText.setText(AppUtils.formatDisplayDate(selectedDate));

        /** 显示一个星期 */
        String weekday = new SimpleDateFormat("E", Locale.CHINA).format(selectedDate);
        // 根据当前日期和选中日期，显示星期几，和相对的"今天" "明天"
        int d = AppUtils.daysBetween(selectedDate, new Date());
        // 今天
        if (d == 0) {
            // Example: with d == 0 the label becomes the short Chinese weekday name followed by
            // the today string in parentheses. Any d outside -1..1 shows the weekday alone.
            weekday = weekday + "(" + getString(R.string.today) + ")";
        }
        // 明天
        else if (d == 1) {
            weekday = weekday + "(" + getString(R.string.tomorrow) + ")";
        }
        // 昨天
        else if (d == -1) {
            weekday = weekday + "(" + getString(R.string.yesterday) + ")";
        }

        weekdayText.setText(weekday);

        // 选择了将来显示的日期，右向导航关闭。把文字颜色改为灰色
        IconTextView nextIcon = (IconTextView) dateNavLayout.getChildAt(0);
        // Relies on layout_next holding an IconTextView as child 0 and a TextView as child 1; any
        // other order makes these casts fail.
        TextView nextText = (TextView) dateNavLayout.getChildAt(1);
        // 选中的日期在今天之后（将来 d > 0）
        if (d > 0) {
            // For a positive d the next-day control is greyed and made unclickable. A d of 0 or
            // less restores the dark colour and clickability.
            nextIcon.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.gray_aaa));
            nextText.setTextColor(MyApplication.appContext.getColor(R.color.gray_aaa));
            dateNavLayout.setEnabled(false);
            dateNavLayout.setClickable(false);
        }
        else {
            nextIcon.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.gray_333));
            nextText.setTextColor(MyApplication.appContext.getColor(R.color.gray_333));
            dateNavLayout.setEnabled(true);
            dateNavLayout.setClickable(true);
        }

    }

    /** 监听事件 actionReceiver：
     * 监听工作和企业 logo 的变化
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Needed because switching on a null String throws NullPointerException.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            switch (intent.getAction()) {
                // 工作被添加，跳到广播中的日期并更新
                case "JOB_ADD":
                case "JOB_MULTI_ADD":

                    // When parseDate yields null, the current time is used instead. Either way the
                    // header and both pages then move to that date.
                    selectedDate = AppUtils.parseDate(intent.getStringExtra("date"));
                    if (selectedDate == null) {
                        // 若无时间信息，默认设置为当前时间
                        selectedDate = new Date();
                    }
                    // 更新日期控件
                    updateDateHeader();
                    // 更新各个分页
                    refreshFragments();

                    break;
                // logo 变更了
                case "COMPANY_LOGO_EDIT":

                    byte[] bitmapData = intent.getByteArrayExtra("bitmap");
                    // logoUrl is refreshed in both branches, so the next onResume sees no change
                    // and does not reload over a bitmap set locally.
                    logoUrl = prefs.getLogoUrl();
                    // 存在新 logo，显示新 logo
                    if (bitmapData != null) {
                        // Bytes in the intent are shown directly, with no network load; without
                        // them the logo is reloaded from the stored URL.
                        Bitmap logo = AppUtils.bytesToBitmap(bitmapData);
                        logoView.setLocalImageBitmap(logo);
                    }
                    else {
                        // 按地址重新加载 logo
                        logoView.setImageUrl(logoUrl, imageLoader);
                        logoView.requestLayout();
                    }
                    break;
                case "COMPANY_QUIT":

                    // Reloads from whatever URL prefs hold after the company is left.
                    logoUrl = prefs.getLogoUrl();
                    // 企业号退出，重新加载 logo 显示
                    logoView.setImageUrl(logoUrl, imageLoader);

                    break;
            }

        }
    };
}
