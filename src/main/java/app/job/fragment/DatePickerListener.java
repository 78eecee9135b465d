/*
 * Stores the date picked in a date dialog as the index fragment's selected date, then updates the
 * date header and refreshes the child fragments, in that order.
 */
package app.job.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

// 更换日期，监听器
public class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final JobIndexFragment owner;

    public DatePickerListener(JobIndexFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // 设置选取的日期
        Calendar c = Calendar.getInstance();
        // Only year, month and day are overwritten, so the time of day stays at the moment of
        // picking. The picker's month is zero-based like Calendar.MONTH, so it needs no
        // adjustment.
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);

        owner.selectedDate = c.getTime();
        owner.updateDateHeader();

        owner.refreshFragments();
    }
}
