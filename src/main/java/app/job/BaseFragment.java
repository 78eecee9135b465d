package app.job;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.util.AppPrefs;

/**
 * Base of the tabs and pages: the user's prefs ("staff").
 */
public class BaseFragment extends Fragment {

    public AppPrefs prefs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        prefs = AppPrefs.getInstance(context, "staff");
    }
}
