/*
 * Click listener that opens the reader screen's date picker by handing its activity to
 * ReaderActivity.showDatePicker, keeping no state of its own.
 */
package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class DateClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public DateClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ReaderActivity.showDatePicker(activity);
    }
}
