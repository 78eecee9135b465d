/*
 * Watches the mobile field of a WorkerSearchDialog and asks for worker suggestions once seven or
 * more characters are entered.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class MobileWatcher implements TextWatcher {

    public final WorkerSearchDialog panel;

    public MobileWatcher(WorkerSearchDialog panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit. At 7 or more characters a request goes out with column "mobile". At
        // 6 or fewer, or while searchEnabled is false, the suggestion popup is closed instead.
        if (panel.searchEnabled && s.length() >= 7) {
            WorkerSearchDialog.requestSuggest(panel,"mobile", s.toString());
        } else {
            WorkerSearchDialog.dismissPopup(panel);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
