/*
 * Click listener that reruns the fee suggestion search through FeeFocus.search, the same request
 * the fee field sends when it gains focus.
 */
package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

public class FeeClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public FeeClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FeeFocus.search(activity);
    }
}
