/*
 * Exercises the index's job tab: a date bar that drives two lists, a searchable list of labour
 * company postings held in postings and the company's own job list held in mine. open logs in,
 * launches the index and waits until the first page of postings has arrived, so every test starts
 * from a loaded list, and the fields it sets are then used by the calling test. Actions on rows,
 * popups and menus are followed by waitFor on the list sizes they should produce, and query
 * parameters are read back through AppUtils.parseQuery on each list's params.
 */
package app.job.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvabex.zhongjie.AppTestBase;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.job.JobInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;

import app.dialog.JobSearchPopup;
import common.util.AppUtils;

/** The Jobs tab: the day, the labour companies' postings, and the company's own jobs. */
public class JobsTest extends AppTestBase {

    public IndexActivity index;
    public JobIndexFragment tab;
    public SearchFragment postings;
    public JobListFragment mine;

    public void open() throws Exception {
        loggedIn();
        index = launch(IndexActivity.class);
        tab = (JobIndexFragment) index.fragments.get(0);
        postings = tab.jobListFragment;
        mine = tab.dateListFragment;
        // A page holds at most 20 postings, so the wait expects all of them when fewer exist and
        // exactly 20 otherwise; with 28 postings it waits for 20.
        waitFor(() -> postings.total > 0 && postings.jobs.size() == Math.min(postings.total, 20));
    }

    /**
     * Gives the ISO date a number of days from today, in the form the assertions compare with
     * AppUtils.formatDate.
     */
    public String day(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    @Test
    public void theTabStepsThroughTheDaysButNotPastTomorrow() throws Exception {
        open();
        assertEquals(AppUtils.formatDisplayDate(AppUtils.getToday()), tab.dateText.getText().toString());
        assertTrue(tab.weekdayText.getText().toString().contains(tab.getString(R.string.today)));
        // Next moves to tomorrow: the postings reload and the own-jobs list takes the same day
        // both as its date field and in its query.
        tab.rootView.findViewById(R.id.layout_next).performClick();
        waitFor(() -> postings.jobs.size() == 1);
        assertEquals(day(1), AppUtils.formatDate(mine.date));
        assertEquals(day(1), AppUtils.parseQuery(mine.params).get("date"));
        // At tomorrow dateNavLayout is disabled, so no later day can be reached.
        assertFalse(tab.dateNavLayout.isEnabled());
        // Two steps back from tomorrow reach yesterday, where the bar is enabled again.
        tab.rootView.findViewById(R.id.layout_prev).performClick();
        tab.rootView.findViewById(R.id.layout_prev).performClick();
        waitFor(() -> postings.jobs.isEmpty());
        assertTrue(tab.weekdayText.getText().toString().contains(tab.getString(R.string.yesterday)));
        assertTrue(tab.dateNavLayout.isEnabled());

        Calendar today = Calendar.getInstance();
        // The picker listener is called directly with today's fields; Calendar's zero-based month
        // is passed on as read, and the list returns to today's three postings.
        new DatePickerListener(tab).onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        waitFor(() -> postings.jobs.size() == 3);
        assertEquals(day(0), AppUtils.formatDate(mine.date));
    }

    @Test
    public void thePostingsPage() throws Exception {
        // 25 copies of posting 1 with ids 100 to 124 are added, which together with the three
        // seeded postings gives the 28 shown in the count.
        for (int i = 0; i < 25; i++) {
            JsonObject posting = api.find("laowujob", "jobid", "1").deepCopy();
            posting.addProperty("jobid", String.valueOf(100 + i));
            api.table("laowujob").add(posting);
        }
        open();
        assertEquals(20, postings.jobs.size());
        assertEquals("共28个", postings.countView.getText().toString());
        // Scrolling to the last row of the first page loads the next page, bringing the list to
        // all 28.
        postings.recyclerView.scrollToPosition(19);
        waitFor(() -> postings.jobs.size() == 28);
    }

    @Test
    public void aKeywordSuggestsAndASuggestionFilters() throws Exception {
        open();
        // Typing a keyword opens a suggestion popup; the first suggestion filters to one posting
        // and the delete button restores all three.
        postings.keywordInput.setText("装配");
        waitFor(() -> postings.suggestPopup != null && postings.suggestPopup.isShowing());
        LinearLayout rows = postings.suggestPopup.getContentView().findViewById(R.id.layout_result);
        rows.getChildAt(0).performClick();
        waitFor(() -> postings.jobs.size() == 1);
        assertEquals("比亚迪装配工", postings.jobs.get(0).getName());
        assertEquals("共1个", postings.countView.getText().toString());
        postings.deleteButton.performClick();
        waitFor(() -> postings.jobs.size() == 3);

        postings.keywordInput.setText("富士康");
        // The second suggestion for this keyword is a company: choosing it filters by companyid
        // and leaves keyword out of the query.
        waitFor(() -> rows.getChildCount() == 2 && "富士康科技园".equals(
                ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString()));
        rows.getChildAt(1).performClick();
        waitFor(() -> postings.jobs.size() == 2);
        assertEquals("1", AppUtils.parseQuery(postings.params).get("companyid"));
        assertEquals(null, AppUtils.parseQuery(postings.params).get("keyword"));
    }

    @Test
    public void theFilterPopupCountsAndApplies() throws Exception {
        open();
        postings.filterLayout.performClick();
        JobSearchPopup popup = postings.searchPopup;
        // The popup loads the labour company choices; picking one and each toggle after it update
        // the count on the confirm button before anything is applied.
        waitFor(() -> popup.ldCompanyLayout.getChildCount() == 2);
        popup.ldCompanyLayout.getChildAt(1).performClick();
        waitFor(() -> popup.ensureView.getText().toString().contains("共2条"));
        popup.age18View.performClick();
        // Turning age18 on drops the count to zero and turning it off restores it, so the choices
        // combine.
        waitFor(() -> popup.ensureView.getText().toString().contains("共0条"));
        popup.age18View.performClick();
        popup.uniqueView.performClick();
        waitFor(() -> popup.ensureView.getText().toString().contains("共2条"));
        popup.ensureView.performClick();
        waitFor(() -> postings.jobs.size() == 2);
        assertEquals("2", AppUtils.parseQuery(postings.params).get("ldcompanyid"));
        assertEquals("腾达人力", postings.jobs.get(0).getLaowuname());

        // Cleared, so that the wait below sees the count of this opening arrive before the reset.
        popup.ensureView.setText("");
        postings.filterLayout.performClick();
        waitFor(() -> popup.ensureView.getText().toString().contains("共2条"));
        popup.getContentView().findViewById(R.id.reset).performClick();
        waitFor(() -> popup.ensureView.getText().toString().contains("共3条"));
        // Reset clears every choice, unique included, and the count returns to all three postings.
        assertEquals("", popup.unique);
        popup.ensureView.performClick();
        waitFor(() -> postings.jobs.size() == 3);
    }

    @Test
    public void aPostingsTagsFilterTheList() throws Exception {
        open();
        // The labour tag on a row filters to that company's postings and a second click removes
        // the filter; the company tag on row 2 filters by company instead.
        row(postings.recyclerView, 0).findViewById(R.id.laowu).performClick();
        waitFor(() -> postings.jobs.size() == 1);
        row(postings.recyclerView, 0).findViewById(R.id.laowu).performClick();
        waitFor(() -> postings.jobs.size() == 3);
        row(postings.recyclerView, 2).findViewById(R.id.layout_company).performClick();
        waitFor(() -> postings.jobs.size() == 2);
    }

    @Test
    public void aPostingIsJoinedAgainWithTheConfirmAndCancelled() throws Exception {
        open();
        // Joining copies the posting into the own-jobs list and gives the posting a non-zero
        // joinjobid.
        row(postings.recyclerView, 0).findViewById(R.id.layout_join).performClick();
        waitFor(() -> mine.jobs.size() == 1);
        assertEquals(mine.getString(R.string.joined), ShadowToast.getTextOfLatestToast());
        assertTrue(postings.jobs.get(0).getJoinjobid() > 0);

        String laowujobid = postings.jobs.get(0).getJobid();
        // joinJob is called directly for the already joined posting; this join first asks for
        // confirmation, and accepting it adds a second own job.
        LaowuJobAdapter.joinJob((LaowuJobAdapter) postings.adapter.wrappedAdapter, laowujobid, false, false);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.InputDialog);
        ensureDialog();
        waitFor(() -> mine.jobs.size() == 2);

        // The joined button cancels the join, setting joinjobid back to 0.
        row(postings.recyclerView, 0).findViewById(R.id.layout_joined).performClick();
        waitFor(() -> postings.jobs.get(0).getJoinjobid() == 0);
        assertEquals(mine.getString(R.string.join_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLongPressMenuCopiesAndJoinsToTheDetail() throws Exception {
        open();
        View row = row(postings.recyclerView, 1);
        // A long press opens the adapter's popup, whose copy item puts the row's text on the
        // clipboard.
        row.performLongClick();
        LaowuJobAdapter adapter = (LaowuJobAdapter) postings.adapter.wrappedAdapter;
        adapter.popupWindow.getContentView().findViewById(R.id.layout_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) index.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("比亚迪装配工"));

        row.performLongClick();
        adapter.popupWindow.getContentView().findViewById(R.id.layout_join_and_info).performClick();
        // Join-and-info starts the detail for the newly created own job; the loop polls up to ten
        // seconds for the started intent, and its jobid extra must match the created job row.
        Intent detail = null;
        long end = System.currentTimeMillis() + 10000;
        while (detail == null && System.currentTimeMillis() < end) {
            waitFor(() -> true);
            detail = shadowOf(index).getNextStartedActivity();
        }
        assertEquals(JobInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(api.table("job").get(0).get("jobid").getAsString(), detail.getStringExtra("jobid"));
    }

    @Test
    public void myJobsAreSearchedOpenedAndDeleted() throws Exception {
        open();
        row(postings.recyclerView, 0).findViewById(R.id.layout_join).performClick();
        waitFor(() -> mine.jobs.size() == 1);
        row(postings.recyclerView, 1).findViewById(R.id.layout_join).performClick();
        waitFor(() -> mine.jobs.size() == 2);
        // The keyword narrows the two joined jobs to one and clear restores both.
        mine.keywordEdit.setText("装配");
        waitFor(() -> mine.jobs.size() == 1);
        mine.clearButton.performClick();
        waitFor(() -> mine.jobs.size() == 2);

        row(mine.recyclerView, 0).performClick();
        assertEquals(JobInfoActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        row(mine.recyclerView, 0).performLongClick();
        JobListAdapter adapter = (JobListAdapter) mine.jobAdapter.wrappedAdapter;
        // Deleting from the long-press menu, after the confirm, removes the job from both the list
        // and api's table.
        adapter.menuPopup.getContentView().findViewById(R.id.layout_del).performClick();
        ensureDialog();
        waitFor(() -> mine.jobs.size() == 1);
        assertEquals(1, api.table("job").size());
        // A positive sum with a zero product means one posting is back at 0 and the other is still
        // joined; ids 5 and 0 give sum 5 and product 0.
        waitFor(() -> postings.jobs.get(0).getJoinjobid() + postings.jobs.get(1).getJoinjobid() > 0
                && postings.jobs.get(0).getJoinjobid() * postings.jobs.get(1).getJoinjobid() == 0);
    }
}
