/*
 * Toggles the edit screen's stateGroup. A visible group becomes GONE, and any other visibility,
 * GONE or INVISIBLE, becomes VISIBLE.
 */
package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

/**
 * Shows or hides the state choices under the state field.
 */
public class StateClickListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public StateClickListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean shown = activity.stateGroup.getVisibility() == View.VISIBLE;
        activity.stateGroup.setVisibility(shown ? View.GONE : View.VISIBLE);
    }
}
