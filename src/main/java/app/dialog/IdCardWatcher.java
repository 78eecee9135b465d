/*
 * Watches the ID card field of a WorkerSearchDialog and asks for worker suggestions once ten or
 * more characters are entered.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class IdCardWatcher implements TextWatcher {

    public final WorkerSearchDialog panel;

    public IdCardWatcher(WorkerSearchDialog panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit. At 10 or more characters a request goes out with column "idcardno".
        // At 9 or fewer, or while searchEnabled is false, the suggestion popup is closed instead.
        if (panel.searchEnabled && s.length() >= 10) {
            WorkerSearchDialog.requestSuggest(panel,"idcardno", s.toString());
        } else {
            WorkerSearchDialog.dismissPopup(panel);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
