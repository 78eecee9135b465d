/*
 * Robolectric tests of app start-up: the consent dialog on first launch, the terms and privacy
 * links, and sending a screen without a session to login. Each test launches activities through
 * the helpers of AppTestBase and checks the dialog from ShadowDialog, the "main_term" preference
 * and the activity started next. The tests share no state: the second launch in the first test
 * depends on the preference written by the first launch in that same test.
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.widget.TextView;

import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.MainActivity;
import com.galvabex.zhongjie.activity.login.LoginActivity;
import com.galvabex.zhongjie.activity.setting.PrivacyActivity;
import com.galvabex.zhongjie.activity.setting.TermsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ClickableSpanPopup;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAsksForConsentOnce() {
        MainActivity main = launch(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ensure).performClick();
        // Accepting the dialog stores the consent under "main_term"; on a later launch this value
        // is what decides whether the dialog is shown again.
        assertTrue(prefs().prefs.getBoolean("main_term", false));
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);

        // ShadowDialog.reset() clears the last dialog it recorded, so the null below proves that
        // the second launch opened no dialog at all rather than finding the first one again.
        ShadowDialog.reset();
        MainActivity again = launch(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        next(again, LoginActivity.class);
    }

    @Test
    public void cancellingTheConsentLeavesTheApp() {
        MainActivity main = launch(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(main.isFinishing());
        // Cancelling closes MainActivity without starting any other activity, and leaves
        // "main_term" unset, so the next launch asks again.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(prefs().prefs.getBoolean("main_term", false));
    }

    @Test
    public void termsAndPrivacyOpenFromTheConsentAndTheLoginScreen() {
        MainActivity main = launch(MainActivity.class);
        TextView consent = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertOpens(main, consent, R.string.terms1, TermsActivity.class, R.id.terms);
        assertOpens(main, consent, R.string.privacy1, PrivacyActivity.class, R.id.privacy);

        LoginActivity login = launch(LoginActivity.class);
        TextView links = login.findViewById(R.id.terms_privacy);
        assertOpens(login, links, R.string.terms1, TermsActivity.class, R.id.terms);
        assertOpens(login, links, R.string.privacy1, PrivacyActivity.class, R.id.privacy);
    }

    @Test
    public void aScreenThatNeedsASessionGoesToLogin() {
        IndexActivity index = launch(IndexActivity.class);
        assertTrue(index.isFinishing());
        next(index, LoginActivity.class);

        // Once a session exists, MainActivity moves on to IndexActivity and not to login; before
        // that, IndexActivity itself finishes and hands over to LoginActivity.
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        IndexActivity home = next(main, IndexActivity.class);
        assertFalse(home.isFinishing());
        // Pressing back on the home screen ends it: the activity is destroyed rather than going
        // back to MainActivity, which has already finished.
        back(home);
        assertTrue(home.isDestroyed());
    }

    /** Taps the link over the text of linkText; the page it opens shows its text. */
    public void assertOpens(Activity from, TextView view, int linkText, Class<? extends Activity> type, int textId) {
        Spanned text = (Spanned) view.getText();
        // Clicks every ClickableSpanPopup whose covered text is exactly the link string; with
        // terms1 and privacy1 in one text, only the span of the requested link is clicked.
        for (ClickableSpanPopup span : text.getSpans(0, text.length(), ClickableSpanPopup.class)) {
            String covered = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            if (covered.equals(from.getString(linkText))) {
                span.onClick(view);
            }
        }
        TextView page = next(from, type).findViewById(textId);
        // A page with more than 20 characters shows that the page loaded real text, not an empty
        // view.
        assertTrue(page.getText().length() > 20);
    }
}
