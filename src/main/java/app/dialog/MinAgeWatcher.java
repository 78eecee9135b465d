package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The MinAgeWatcher class.
 */
public class MinAgeWatcher implements TextWatcher {

    /** The model window. */
    public final JobSearchPopup popup;

    /**
     * Instantiates a new min age watcher.
     *
     * @param popup The popup.
     */
    public MinAgeWatcher(JobSearchPopup popup) {
        this.popup=popup;
    }

    /**
     * Before text changed.
     *
     * @param charSequence The char sequence.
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
     * @param charSequence The char sequence.
     * @param start The start.
     * @param before The before.
     * @param count The count.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // While filterEnabled is false, text changes neither re-read filters nor send requests.
        // This lets the field be set without a count request.
        if (!this.popup.filterEnabled){return;}
        // Clearing the field also triggers this, and minage is then left out of the query.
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
