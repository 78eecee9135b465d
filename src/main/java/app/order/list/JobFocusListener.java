package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

public class JobFocusListener implements View.OnFocusChangeListener {

    public final OrderEditActivity activity;

    public JobFocusListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus refreshes the job list. Losing focus is ignored.
        if(hasFocus) {
            OrderEditActivity.jobTextChanged(activity, true, true);
        }
    }
}
