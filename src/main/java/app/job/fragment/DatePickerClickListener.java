/*
 * Opens a date picker on the owner fragment's selected date and caps it at one day after now. The
 * picked date goes to a DatePickerListener built on the same owner.
 */
package app.job.fragment;

import android.app.DatePickerDialog;
import android.view.View;

import com.galvabex.zhongjie.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerClickListener implements View.OnClickListener {
    public final JobIndexFragment owner;

    public DatePickerClickListener(JobIndexFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Without an attached activity there is no context for the dialog, so the click does
        // nothing.
        if (owner.getActivity() == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(owner.selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(owner.getActivity(),
                R.style.DatepickerDialog,
                new DatePickerListener(owner), year, month, day);
        try {
            // The calendar is reused only after year, month and day have been read from it. The
            // cap is now plus one day, so a pick made today can reach tomorrow but not later.
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            long tomorrow = calendar.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(tomorrow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }
}
