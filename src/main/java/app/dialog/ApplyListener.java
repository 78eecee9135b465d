/*
 * Collects the filter choices from an OrderSearchPopup and hands them to its listener as one query
 * string. On click it copies the text of the chip tagged "selected" in the job and channel layouts
 * into the popup's filter fields. It then saves the manager flag to preferences, builds the query
 * with OrderSearchPopup.buildQueryString and passes it to the listener as a FilterQueryCallback.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import app.order.list.FilterQueryCallback;
import app.util.AppPrefs;

public class ApplyListener implements View.OnClickListener {

    public final OrderSearchPopup panel;

    public ApplyListener(OrderSearchPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // 选择的职位
        TextView selected;
        // Only a chip tagged "selected" counts; when none is tagged, the filter becomes the empty
        // string rather than null.
        selected = panel.jobLayout.findViewWithTag("selected");
        panel.jobFilter = selected != null ? selected.getText().toString() : "";
        selected = panel.channelLayout.findViewWithTag("selected");
        panel.channelFilter = selected != null ? selected.getText().toString() : "";
        AppPrefs prefs = panel.staffPrefs;
        // The flag is stored under "look_me" as 1 or 0 and committed before the query is built, so
        // it is saved even when building fails or no listener is set.
        prefs.editor.putInt("look_me", panel.isManager ? 1 : 0);
        prefs.editor.commit();
        String query;
        try {
            query = OrderSearchPopup.buildQueryString(panel);
            if (panel.listener == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The listener must be a FilterQueryCallback; an exception from applyFilter is printed and
        // not passed on.
        FilterQueryCallback callback = (FilterQueryCallback) panel.listener;
        try {
            callback.applyFilter(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
