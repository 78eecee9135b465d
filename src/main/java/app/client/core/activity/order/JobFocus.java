package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class JobFocus implements View.OnFocusChangeListener {

    public final ReaderActivity activity;

    public JobFocus(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus refreshes the job list. Losing focus is ignored.
        if(hasFocus) {
            ReaderActivity.showJobSuggest(activity, true, true);
        }
    }
}
