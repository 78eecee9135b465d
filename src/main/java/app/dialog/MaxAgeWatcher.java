package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher for max-age view.<br>
 */
public class MaxAgeWatcher implements TextWatcher {

    /** The model window. */
    public final JobSearchPopup popup;

    /**
     * Instantiates a new max age watcher.
     *
     * @param popup The popup.
     */
    public MaxAgeWatcher(JobSearchPopup popup) {
        this.popup=popup;
    }

    /**
     * Before text changed.
     *
     * @param charSequence The charsequence.
     * @param start The start.
     * @param count The count.
     * @param after The after.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * On text changed.
     *
     * @param charSequence The charsequence.
     * @param start The start.
     * @param before The before.
     * @param count The count.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // While filterEnabled is false, text changes neither re-read filters nor send requests.
        // This lets the field be set without a count request.
        if (!this.popup.filterEnabled){return;}
        // Clearing the field also triggers this, and maxage is then left out of the query.
        this.popup.readSelections();
        this.popup.requestJobNum(this.popup.buildQueryString());
    }

    /**
     * After text changed.
     *
     * @param editable The editable.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

}
