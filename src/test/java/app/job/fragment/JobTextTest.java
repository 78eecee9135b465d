/*
 * Exercises the job detail screen and the job creation screens under Robolectric: views are driven
 * by clicks and text, then both the screen and the rows held in api are checked. job seeds one job
 * row dated today, detail logs in and seeds it, and opened launches the index, waits for that row
 * in the own-jobs list, clicks it and waits for the detail text to fill. A test that must change
 * the seeded row calls loggedIn, job and opened itself so it can edit the row in between. Most
 * steps finish asynchronously, so each action is followed by waitFor on the state it should
 * produce rather than by an immediate assertion.
 */
package app.job.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvabex.zhongjie.AppTestBase;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.job.JobInfoActivity;
import com.galvabex.zhongjie.activity.job.JobMultiNewActivity;
import com.galvabex.zhongjie.activity.job.JobMultiSplitActivity;
import com.galvabex.zhongjie.activity.job.JobNewActivity;
import com.galvabex.zhongjie.activity.job.JobSettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** A job's detail and text settings; new jobs, one or split from one text. */
public class JobTextTest extends AppTestBase {

    /**
     * Adds one row to api's job table and returns that same object, so a caller can change a
     * property before opened and see the change on screen; day is today's ISO date, matching the
     * day the index list starts on.
     */
    public JsonObject job() {
        JsonObject job = new JsonObject();
        job.addProperty("jobid", "1");
        job.addProperty("zhongjieid", "1");
        job.addProperty("name", "富士康普工");
        job.addProperty("forminfo", "富士康普工，时薪22元，联系13912345678\n\n包吃住");
        job.addProperty("day", LocalDate.now().toString());
        job.addProperty("laowujobid", "1");
        job.addProperty("laowuname", "众鑫劳务");
        api.table("job").add(job);
        return job;
    }

    /**
     * Order matters: loggedIn comes first, and the job must be seeded before opened launches the
     * index, because opened waits for exactly one row.
     */
    public JobInfoActivity detail() throws Exception {
        loggedIn();
        job();
        return opened();
    }

    /**
     * Returns only after the detail text field is non-empty, so callers can read or edit it at
     * once; fragment 0 of the index is cast to the job tab.
     */
    public JobInfoActivity opened() throws Exception {
        IndexActivity index = launch(IndexActivity.class);
        JobListFragment mine = ((JobIndexFragment) index.fragments.get(0)).dateListFragment;
        // The list fills asynchronously; clicking row 0 before it does would find no row.
        waitFor(() -> mine.jobs.size() == 1);
        row(mine.recyclerView, 0).performClick();
        JobInfoActivity info = next(index, JobInfoActivity.class);
        waitFor(() -> info.textFragment.infoEditText.getText().length() > 0);
        return info;
    }

    @Test
    public void aJobsTabsShowItAndItsTextIsEditedReanalysedAndCopied() throws Exception {
        JobInfoActivity info = detail();
        assertEquals("众鑫劳务", ((TextView) info.sourceFragment.rootView.findViewById(R.id.laowu)).getText().toString());
        assertEquals("富士康普工", ((TextView) info.xcxFragment.rootView.findViewById(R.id.name)).getText().toString());
        // The poster tab draws its bitmap asynchronously, and this wait proves it finished before
        // the text is edited.
        waitFor(() -> info.posterFragment.posterBitmap != null);

        JobTextFragment text = info.textFragment;
        // Focus is given and then cleared because the text is saved when the field loses focus;
        // the wait then polls api's row until its forminfo holds the new text.
        text.infoEditText.requestFocus();
        text.infoEditText.setText("夜班普工，月薪7000元");
        text.infoEditText.clearFocus();
        waitFor(() -> api.find("job", "jobid", "1").get("forminfo").getAsString().equals("夜班普工，月薪7000元"));

        // The stored text and the company's head and tail are changed in api directly, so only the
        // reset button can bring them onto the screen, which proves it fetches and re-analyses the
        // stored text.
        api.find("job", "jobid", "1").addProperty("forminfo", "装配工，联系13912345678");
        JsonObject setting = api.find("jobsetting", "zhongjieid", "1");
        setting.addProperty("head", "【鸿运直招】");
        setting.addProperty("tail", "报名请找王经理");
        // Run twice, with the toast cleared each pass, so the second pass proves a repeated reset
        // yields the same name and the same text, with the head and tail added once rather than
        // stacked.
        for (int time = 0; time < 2; time++) {
            ShadowToast.reset();
            text.rootView.findViewById(R.id.reset).performClick();
            waitFor(() -> "重新分析成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("装配工", api.find("job", "jobid", "1").get("name").getAsString());
            assertEquals("【鸿运直招】\n装配工，联系13912345678\n报名请找王经理", text.infoEditText.getText().toString());
        }

        // Copy puts the shown text on the clipboard; only its start is checked, which must be the
        // head and then the job text.
        text.rootView.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("【鸿运直招】\n装配工"));
    }

    @Test
    public void markedPiecesShowAsBackgroundsWithoutTheirTags() throws Exception {
        loggedIn();
        String mark = "<span style=\"background: rgb(255, 235, 59)\">";
        // Two pieces are wrapped in a span carrying a background style; the field must keep the
        // words, drop the tags and turn each wrapped piece into a BackgroundColorSpan.
        job().addProperty("forminfo", "时薪" + mark + "22元</span>，月薪" + mark + "6000元</span>");
        JobInfoActivity info = opened();
        android.text.Editable text = info.textFragment.infoEditText.getText();
        assertEquals("时薪22元，月薪6000元", text.toString());
        Object[] spans = text.getSpans(0, text.length(), android.text.style.BackgroundColorSpan.class);
        assertEquals(2, spans.length);
        // With the tags stripped the text is 时薪22元，月薪6000元: 时薪 is 0 to 1, 22元 is 2 to 4, the comma
        // is 5, 月薪 is 6 to 7, so the second marked piece starts at 8.
        assertEquals(8, text.getSpanStart(spans[1]));
    }

    @Test
    public void theTextSettingsChangeAndTheDetailReloads() throws Exception {
        JobInfoActivity info = detail();
        info.textFragment.rootView.findViewById(R.id.setting).performClick();
        JobSettingActivity setting = next(info, JobSettingActivity.class);
        HeadTailSettingFragment headTail = setting.headTailFragment;
        // The mark fragment's single row appearing shows the setting screen has loaded before the
        // head and tail form is used.
        waitFor(() -> setting.markFragment.settingLayout.getChildCount() == 1);
        // Submitting with head and tail unchanged is refused with a toast; the save only goes
        // through once headEdit differs.
        headTail.submitView.performClick();
        assertEquals("请修改前缀或后缀", ShadowToast.getTextOfLatestToast());
        headTail.headEdit.setText("【急招】");
        headTail.submitView.performClick();
        // originalHead takes the new value only after the save returns, so it signals that the
        // head is stored.
        waitFor(() -> "【急招】".equals(headTail.originalHead));
        // Going back must reload the detail text, which then starts with the new head, a newline
        // and the job text.
        back(setting);
        waitFor(() -> info.textFragment.infoEditText.getText().toString().startsWith("【急招】\n富士康普工"));

        info.textFragment.rootView.findViewById(R.id.setting).performClick();
        JobSettingActivity rules = next(info, JobSettingActivity.class);
        waitFor(() -> rules.modifyFragment.settingLayout.getChildCount() == 1);
        // The single modify rule row is the phone rule and starts unchecked; clicking the row
        // itself toggles it and saves modify_phone as 1.
        CheckBox phone = rules.modifyFragment.settingLayout.getChildAt(0).findViewById(R.id.checkbox);
        assertFalse(phone.isChecked());
        rules.modifyFragment.settingLayout.getChildAt(0).performClick();
        waitFor(() -> rules.edited);
        assertEquals(1, api.table("jobsetting").get(0).get("modify_phone").getAsInt());
        back(rules);
        // The reloaded text drops the seeded phone number while keeping the head saved earlier, so
        // both settings apply together.
        waitFor(() -> !info.textFragment.infoEditText.getText().toString().contains("13912345678"));
        assertTrue(info.textFragment.infoEditText.getText().toString().startsWith("【急招】"));
        back(info);
    }

    @Test
    public void aNewJobNeedsANameAndATextAndJoinsItsDay() throws Exception {
        loggedIn();
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.add_job).performClick();
        JobNewActivity form = next(index, JobNewActivity.class);
        // An empty form is refused with the no_form_job toast before anything is sent.
        form.findViewById(R.id.layout_submit).performClick();
        assertEquals(form.getString(R.string.no_form_job), ShadowToast.getTextOfLatestToast());
        form.formInput.setText("比亚迪质检员，月薪6800元，包吃住");
        // Re-parsing the pasted text fills the name field from its first clause.
        form.reparseButton.performClick();
        waitFor(() -> "比亚迪质检员".equals(form.nameInput.getText().toString()));
        // The day choices start hidden and clicking the date view shows them.
        assertEquals(android.view.View.GONE, form.dateGroup.getVisibility());
        form.dateView.performClick();
        assertEquals(android.view.View.VISIBLE, form.dateGroup.getVisibility());
        // other is 0 (today) from 15:00 on and 1 (tomorrow) before it, and child i stands for
        // today plus i days; at 16:30 it clicks child 0 and expects today's date to survive the
        // pause.
        int other = java.time.LocalTime.now().getHour() >= 15 ? 0 : 1;
        form.dateGroup.getChildAt(other).performClick();
        // Pausing and resuming the activity must not reset the picked day.
        controllers.get(form).pause().resume();
        assertEquals("a picked date outlasts a pause", LocalDate.now().plusDays(other).toString(), form.selectedDate);
        form.dateGroup.getChildAt(1).performClick();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow, form.selectedDate);
        // Submitting finishes the form and moves the index tab to the job's day, tomorrow, where
        // the own-jobs list shows the new job.
        form.findViewById(R.id.layout_submit).performClick();
        JobIndexFragment tab = (JobIndexFragment) index.fragments.get(0);
        waitFor(() -> form.isFinishing() && tab.dateListFragment.jobs.size() == 1);
        assertEquals(tomorrow, common.util.AppUtils.formatDate(tab.selectedDate));

        // A second job with the same name on the same day raises a confirm dialog first; accepting
        // it still creates the row, leaving two jobs.
        JobNewActivity again = launch(JobNewActivity.class);
        again.formInput.setText("比亚迪质检员，月薪6800元");
        again.nameInput.setText("比亚迪质检员");
        again.dateGroup.getChildAt(1).performClick();
        again.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.InputDialog);
        ensureDialog();
        waitFor(again::isFinishing);
        assertEquals(2, api.table("job").size());
    }

    @Test
    public void aTextIsSplitOnlyBetweenItsPiecesAndEachPieceNeedsAName() throws Exception {
        loggedIn();
        JobMultiSplitActivity split = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JobMultiSplitActivity.class)
                .putExtra("formtext", "普工，时薪20元"), JobMultiSplitActivity.class);
        // The split marker is the activity's splitSeparator on a line of its own.
        String separator = "\n" + split.splitSeparator + "\n";
        // Each case pairs a text with the name of the string resource expected as its toast: a
        // text without the marker, one starting with it and one ending with it are all refused.
        String[][] refused = {{"普工，时薪20元", "split_key_tip2"}, {separator + "普工", "split_key_tip3"}, {"普工" + separator, "split_key_tip3"}};
        for (String[] text : refused) {
            split.formInput.setText(text[0]);
            split.findViewById(R.id.split).performClick();
            // getIdentifier turns the resource name into its id at run time, which lets the table
            // hold names instead of ids.
            int message = split.getResources().getIdentifier(text[1], "string", split.getPackageName());
            assertEquals(split.getString(message), ShadowToast.getTextOfLatestToast());
        }
        split.formInput.setText("普工，时薪20元");
        // The cursor is placed at the end so the split key inserts the marker there, and the
        // appended text becomes the second piece.
        split.formInput.requestFocus();
        split.formInput.setSelection(split.formInput.length());
        split.findViewById(R.id.split_key).performClick();
        split.formInput.append("，月薪6000元");
        split.findViewById(R.id.split).performClick();
        ensureDialog();
        // After the confirm the review screen is started; the loop polls for the started intent
        // for up to ten seconds, letting queued work run through waitFor on each pass.
        Intent reviewIntent = null;
        long end = System.currentTimeMillis() + 10000;
        while (reviewIntent == null && System.currentTimeMillis() < end) {
            waitFor(() -> true);
            reviewIntent = shadowOf(split).getNextStartedActivity();
        }
        // The intent is launched by hand; the first piece takes its name from its text while the
        // second gets an empty name.
        JobMultiNewActivity review = launch(reviewIntent, JobMultiNewActivity.class);
        assertEquals(2, review.forms.size());
        assertEquals("普工", review.forms.get(0).name);
        assertEquals("", review.forms.get(1).name);
        // Submitting with an unnamed piece is refused; once it is named, both pieces are created
        // as jobs.
        review.findViewById(R.id.layout_submit).performClick();
        assertEquals(review.getString(R.string.split_no_form_job), ShadowToast.getTextOfLatestToast());
        review.forms.get(1).name = "装配工";
        review.findViewById(R.id.layout_submit).performClick();
        waitFor(review::isFinishing);
        assertEquals(2, api.table("job").size());
    }
}
