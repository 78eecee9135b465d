/*
 * Applies the date chosen in a DatePickerDialog to the statistics screen. It stores the date in
 * activity.date, then refreshes the date views and the fragments.
 */
package app.ui.order;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import com.galvabex.zhongjie.activity.order.OrderStatActivity;

import java.util.Calendar;

public class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final OrderStatActivity activity;

    public DatePickedListener(OrderStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // getInstance starts from the current time and set changes only the year, month and day,
        // so the stored Date keeps the current clock time. The month stays zero-based, as the
        // picker reports it.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        activity.date = c.getTime();
        activity.updateDateViews();
        activity.refreshFragments();
    }
}
