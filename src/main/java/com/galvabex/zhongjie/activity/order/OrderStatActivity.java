/*
 * Shows order statistics for one day in two tabs, each an OrderStatFragment for "job" and "staff".
 * The date field is the shared state. It starts from the "date" intent extra or today, and is
 * moved by shiftDate (previous/next buttons) or by a date picked in the dialog from
 * showDatePicker. After each change, updateDateViews redraws the date and weekday labels and
 * enables or disables the next-day button. refreshFragments then passes the new date to both
 * fragments.
 */
package com.galvabex.zhongjie.activity.order;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.custom.IconTextView;

import common.util.AppUtils;
import app.main.core.activity.BaseActivity;
import app.ui.order.DateClickListener;
import app.ui.order.PrevDayClickListener;
import app.ui.order.NextDayClickListener;
import app.ui.order.SearchClickListener;
import app.ui.order.DatePickedListener;
import app.ui.order.OrderStatFragment;
import app.dialog.TabPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderStatActivity extends BaseActivity {

    public Date date;
    public TextView dateText;
    public TextView weekdayText;
    public LinearLayout nextLayout;
    public OrderStatFragment jobFragment;
    public OrderStatFragment staffFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_stat);

        String initDate = this.getIntent().getStringExtra("date");
        // A missing or unparseable extra leaves date null, and it falls back to the current
        // moment.
        this.date = AppUtils.parseDate(initDate);
        if (this.date == null)
            this.date = new Date();
        this.dateText = this.findViewById(R.id.date);
        this.weekdayText = this.findViewById(R.id.weekday);
        LinearLayout dateLayout = this.findViewById(R.id.layout_date);
        LinearLayout prevLayout = this.findViewById(R.id.layout_prev);
        this.nextLayout = this.findViewById(R.id.layout_next);
        IconTextView searchText = this.findViewById(R.id.search);
        dateLayout.setOnClickListener(new DateClickListener(this));
        prevLayout.setOnClickListener(new PrevDayClickListener(this));
        this.nextLayout.setOnClickListener(new NextDayClickListener(this));
        searchText.setOnClickListener(new SearchClickListener(this));

        List<String> tabs = Arrays.asList(this.getResources().getStringArray(R.array.tab_order_stat));
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Both fragments receive the starting date here; later changes reach them only through
        // setDate in refreshFragments.
        this.jobFragment = OrderStatFragment.newInstance(this.date, "job");
        this.staffFragment = OrderStatFragment.newInstance(this.date, "staff");
        fragments.add(this.jobFragment);
        fragments.add(this.staffFragment);
        TabLayout tabs_stat = this.findViewById(R.id.tabs_stat);
        ViewPager viewPager = this.findViewById(R.id.viewpager);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), tabs, fragments);
        // With two pages and a limit of 2, both fragments are kept alive instead of being
        // destroyed when off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabAdapter);
        tabs_stat.setupWithViewPager(viewPager);
        // Run last because it needs dateText, weekdayText and nextLayout to be found first.
        this.updateDateViews();
    }

    public static void showDatePicker(final OrderStatActivity activity) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.date);
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker opens on the currently shown day; Calendar.MONTH is zero-based, which matches
        // what DatePickerDialog expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.DatepickerDialog, new DatePickedListener(activity), mYear, mMonth, mDay);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // The latest selectable day is one day after now.
            c.add(Calendar.DAY_OF_MONTH, 1);
            long maxLong = c.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(maxLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    /**
     * offset is a day count, negative for earlier days. Calendar.add rolls across month and year
     * ends, so +1 from a month's last day gives the 1st of the next month.
     */
    public static void shiftDate(OrderStatActivity activity, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.date);
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        activity.date = calendar.getTime();
        activity.updateDateViews();

        //数据的加载
        activity.refreshFragments();
    }

    public final void refreshFragments() {
        // A fragment not yet attached is skipped and keeps the date it was created with.
        if (this.jobFragment != null && this.jobFragment.isAdded()) {
            this.jobFragment.setDate(this.date);
        }

        if (this.staffFragment != null && this.staffFragment.isAdded()) {
            this.staffFragment.setDate(this.date);
        }
    }

    public final void updateDateViews() {
        this.dateText.setText(AppUtils.formatDate(this.date));
        // "E" with Locale.CHINA gives the short Chinese weekday name, to which a today, tomorrow
        // or yesterday label may be appended.
        String weekdayS = new SimpleDateFormat("E", Locale.CHINA).format(this.date);
        // The checks below show the sign: 1 means tomorrow and -1 means yesterday, so a positive
        // value is a day after today.
        int diffDays = AppUtils.daysBetween(this.date, new Date());
        if (diffDays == 0) {
            weekdayS = weekdayS + "(" + this.getString(R.string.today) + ")";
        } else if (diffDays == 1) {
            weekdayS = weekdayS + "(" + this.getString(R.string.tomorrow) + ")";
        } else if (diffDays == -1) {
            weekdayS = weekdayS + "(" + this.getString(R.string.yesterday) + ")";
        }
        this.weekdayText.setText(weekdayS);

        // the "next day" button is greyed out and disabled for future dates
        IconTextView nextIcon = (IconTextView) this.nextLayout.getChildAt(0);
        TextView nextText = (TextView) this.nextLayout.getChildAt(1);
        // From today (0) the button stays enabled, so one step reaches tomorrow (1); there it is
        // disabled, the same limit the picker's max date sets.
        if (diffDays > 0) {
            nextIcon.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.gray_aaa));
            nextText.setTextColor(MyApplication.context.getColor(R.color.gray_aaa));
            this.nextLayout.setEnabled(false);
            this.nextLayout.setClickable(false);
        } else {
            nextIcon.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.gray_333));
            nextText.setTextColor(MyApplication.context.getColor(R.color.gray_333));
            this.nextLayout.setEnabled(true);
            this.nextLayout.setClickable(true);
        }
    }
}
