/*
 * Opens a date picker seeded with the fragment's selectedDate. A chosen day becomes the new
 * selectedDate, then the header is redrawn and the list refreshed.
 */
package app.order.list;

import android.app.DatePickerDialog;
import android.view.View;

import com.galvabex.zhongjie.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the day of the order list; the latest pickable day is tomorrow.
 */
public class DateClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public DateClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // One Calendar both seeds the picker and receives the pick, so the time of day of the old
        // selectedDate carries over into the new one.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(fragment.selectedDate);
        DatePickerDialog dialog = new DatePickerDialog(fragment.requireActivity(), R.style.DatepickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker picker, int year, int month, int day) {
                        calendar.set(year, month, day);
                        fragment.selectedDate = calendar.getTime();
                        fragment.updateDateHeader();
                        fragment.refreshOrderList();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The limit is the current moment plus one day; picking at 15:00 allows tomorrow but not
        // the day after.
        Calendar max = Calendar.getInstance();
        max.setTime(new Date());
        max.add(Calendar.DAY_OF_MONTH, 1);
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        dialog.show();
    }
}
