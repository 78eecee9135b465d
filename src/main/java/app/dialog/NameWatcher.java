/*
 * Watches the name field of a WorkerSearchDialog and asks for worker suggestions once two or more
 * characters are entered.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class NameWatcher implements TextWatcher {

    public final WorkerSearchDialog panel;

    public NameWatcher(WorkerSearchDialog panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit. At 2 or more characters a request goes out with column "name". At a
        // single character, when the field is empty, or while searchEnabled is false, the popup is
        // closed instead.
        if (panel.searchEnabled && s.length() >= 2) {
            WorkerSearchDialog.requestSuggest(panel,"name", s.toString());
        } else {
            WorkerSearchDialog.dismissPopup(panel);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
