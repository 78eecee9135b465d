/*
 * Receives the day chosen in a date picker dialog, stores it as the reader activity's date and
 * shows it formatted in the date text.
 */
package app.client.core.activity.order;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

import java.util.Calendar;

import common.util.AppUtils;

/**
 * The picked day becomes the date of the orders to add.
 */
public class DatePickListener implements DatePickerDialog.OnDateSetListener {

    public final ReaderActivity activity;

    public DatePickListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, as the dialog's month does, so no offset is needed;
        // hour, minute and second keep the current time of day.
        calendar.set(year, month, day);
        activity.date = calendar.getTime();
        activity.dateText.setText(AppUtils.formatDate(activity.date));
    }
}
